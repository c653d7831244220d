package com.prisarix.game.puzzlelover.level.model.solver;

import static org.junit.Assert.assertEquals;

import com.prisarix.game.puzzlelover.level.model.LevelParser;
import org.junit.Test;

/** The UNBLOCK_ME hint: a level text as the board reads it (column, row), handed to the solver. */
public class PathSolverTest {
    @Test
    public void namesTheRedBlockByItsPlaceInThePieceListAndKeepsColumnsAndRowsApart() {
        // The red block comes second, after a double space; the blocker stands in column 2, rows 1-2.
        assertEquals("[0:UP->1, 1:RIGHT->4]", PathSolver.solve(LevelParser.parse("2,1,0,0,2  0,2,1,1,2")).toString());
    }
}
