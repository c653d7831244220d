/*
 * Ready-made sets of allowed moves: both axes, only left and right, or only up and down.
 */
package com.prisarix.game.puzzlelover.puzzle;

public class Directions {
    public static final Direction[] ALL = Direction.values();
    public static final Direction[] HORIZONTAL = new Direction[]{Direction.LEFT, Direction.RIGHT};
    public static final Direction[] VERTICAL = new Direction[]{Direction.UP, Direction.DOWN};
}
