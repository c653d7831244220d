package com.prisarix.game.puzzlelover.tutorial;

public interface Completable {
    void complete();

    boolean isFinished2();
}
