/*
 * Contract for an object that shows a hint and reports whether one is active.
 */
package com.prisarix.game.puzzlelover.tutorial;

public interface Completable {
    void showHint();

    boolean isHintActive();
}
