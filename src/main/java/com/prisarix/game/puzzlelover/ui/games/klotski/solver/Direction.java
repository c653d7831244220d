package com.prisarix.game.puzzlelover.ui.games.klotski.solver;

/**
 * A klotski move: one step, two steps in a line, or two steps round a corner, named in the order
 * they are taken. The order is fixed: BoardState's shift cache uses the ordinals, and each corner
 * move's ordinal % 4 is its first step.
 */
public enum Direction {
    UP, DOWN, LEFT, RIGHT,
    UP2, DOWN2, LEFT2, RIGHT2,
    UPLEFT, DOWNLEFT, LEFTUP, RIGHTUP,
    UPRIGHT, DOWNRIGHT, LEFTDOWN, RIGHTDOWN
}
