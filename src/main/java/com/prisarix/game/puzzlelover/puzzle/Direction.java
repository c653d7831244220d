/*
 * The four ways a piece can slide, one nominal cell per step.
 */
package com.prisarix.game.puzzlelover.puzzle;

public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
