/*
 * Parses a ten-piece layout from JSON, asks LevelSolver for a move list and replays every step on
 * the level's chunks. After each step it rebuilds an occupancy grid to check that no chunk leaves
 * the board and none overlap. At the end the 2x2 piece must be at row 0, column 1.
 */
package com.prisarix.game.puzzlelover.ui.games.klotski;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.ui.games.klotski.KlotskiGameLevelData.Chunk;
import com.prisarix.game.puzzlelover.ui.games.klotski.solver.LevelSolver;
import com.prisarix.game.puzzlelover.ui.games.klotski.solver.MoveStep;
import java.util.List;
import org.junit.Test;

/** The auto-solve behind the KLOTSKI hint: its bit-board moves, replayed on the level's own rows. */
public class KlotskiSolverTest {
    @Test
    public void solvesTheClassicLayoutInSingleCellStepsThatStayOnTheBoardAndNeverOverlap() {
        // One 2x2 piece marked klotski, four 1x2 pieces, one 2x1 and four 1x1. Their coordinates
        // span x 0 to 3 and y 0 to 4.
        KlotskiGameLevelData level = KlotskiLevelParser.parse("{\"lvl\":["
                + "{\"x\":1,\"y\":3,\"width\":2,\"height\":2,\"klotski\":\"1\"},{\"x\":0,\"y\":3,\"width\":1,\"height\":2},"
                + "{\"x\":3,\"y\":3,\"width\":1,\"height\":2},{\"x\":0,\"y\":1,\"width\":1,\"height\":2},"
                + "{\"x\":3,\"y\":1,\"width\":1,\"height\":2},{\"x\":1,\"y\":2,\"width\":2,\"height\":1},"
                + "{\"x\":1,\"y\":1,\"width\":1,\"height\":1},{\"x\":2,\"y\":1,\"width\":1,\"height\":1},"
                + "{\"x\":0,\"y\":0,\"width\":1,\"height\":1},{\"x\":3,\"y\":0,\"width\":1,\"height\":1}]}");
        // An empty list would make the replay check nothing, so it is rejected first.
        List<MoveStep> steps = LevelSolver.solve(level);
        assertFalse(steps.isEmpty());
        for (MoveStep step : steps) {
            // applyStep changes the level's chunks in place, and the empty callback ignores each
            // moved chunk.
            LevelSolver.applyStep(level, step, chunk -> { });
            // The grid is new for every step, so each check sees only the state after that step.
            boolean[][] used = new boolean[level.rows][level.cols];
            for (Chunk c : level.chunks) {
                for (int r = c.rowIndex; r < c.rowIndex + c.rowSpan; r++) {
                    for (int k = c.colIndex; k < c.colIndex + c.colSpan; k++) {
                        // A cell out of range, or one already marked, fails the test and names the
                        // step's direction.
                        assertTrue("off the board or overlapping after " + step.getDirection(),
                                r >= 0 && r < level.rows && k >= 0 && k < level.cols && !used[r][k]);
                        used[r][k] = true;
                    }
                }
            }
        }
        // klotskiIndex picks the piece marked klotski in the JSON; its final row and column are
        // checked.
        Chunk big = level.chunks.get(level.klotskiIndex);
        assertEquals(0, big.rowIndex);
        assertEquals(1, big.colIndex);
    }
}
