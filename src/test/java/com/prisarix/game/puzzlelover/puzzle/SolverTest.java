/*
 * Builds 6x6 states with a horizontal piece H at column 0, row 2 and its exit goal. It checks that
 * the solver returns null when H can never get out.
 */
package com.prisarix.game.puzzlelover.puzzle;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The unblock-me solver behind the UNBLOCK_ME hint. */
public class SolverTest {
    /**
     * Each blocker is written as name,x,y,height and becomes a vertical piece one cell wide.
     */
    private static State board(String... blockers) {
        State state = new State(new Board(6, 6), new ExitGoal("H"));
        state.addNewPiece("H", 0, 2, 2, 1, Directions.HORIZONTAL);
        for (String b : blockers) {
            String[] f = b.split(",");
            state.addNewPiece(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), 1, Integer.parseInt(f[3]), Directions.VERTICAL);
        }
        return state;
    }

    @Test
    public void returnsNullWhenTheExitCanNeverClear() {
        // B covers rows 0 to 2 and C rows 3 to 5 of column 3. Column 3 is full, neither piece can
        // move, and H's row stays blocked.
        assertNull(Solver.solve(board("B,3,0,3", "C,3,3,3")));
    }
}
