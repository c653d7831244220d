/*
 * The three outcomes a ResultEvent can carry for a game type and level.
 */
package com.prisarix.game.puzzlelover.event;

public enum Outcome {
    PASSED,
    FAILED,
    CANCELED
}
