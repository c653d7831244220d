/*
 * Task that repeats: marking it complete sets progress back to zero, and it never reports
 * completed, so it is never finished.
 */
package com.prisarix.game.puzzlelover.task;

public abstract class MarkableTask extends Task {
    public MarkableTask() {
    }

    @Override
    public void markCompleted() {
        resetProgress();
    }

    @Override
    public boolean isCompleted() {
        return false;
    }
}
