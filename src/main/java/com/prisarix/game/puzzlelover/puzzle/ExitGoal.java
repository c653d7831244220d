/*
 * Treats a state as solved once the named piece's top-left cell is at nominal column 4, row 2. A
 * missing piece never counts as solved.
 */
package com.prisarix.game.puzzlelover.puzzle;

public class ExitGoal implements GoalCheck {
    private String pieceName;

    public ExitGoal(final String pieceName) {
        this.pieceName = pieceName;
    }

    @Override
    public boolean isSolved(State state) {
        Placement p = state.findPiece(pieceName);
        if (p == null) {
            return false;
        }
        int[] pos = p.getPosition();
        if (pos[0] == 4 && pos[1] == 2) {
            return true;
        }
        return false;
    }
}
