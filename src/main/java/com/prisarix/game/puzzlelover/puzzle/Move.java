/*
 * One step of a solution: a piece name and a direction, with steps counting how many consecutive
 * one-cell slides were merged into it, starting at 1.
 */
package com.prisarix.game.puzzlelover.puzzle;

public class Move {
    public final String pieceName;
    public final Direction direction;
    public int steps;

    public Move(String pieceName, Direction direction) {
        this.pieceName = pieceName;
        this.direction = direction;
        steps = 1;
    }

    public void addStep() {
        this.steps++;
    }

    @Override
    public String toString() {
        return "[" + pieceName + "->" + direction + ":" + steps + "]";
    }
}
