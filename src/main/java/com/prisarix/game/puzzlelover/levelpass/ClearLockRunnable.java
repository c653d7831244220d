/*
 * Holds the ad callback it was built from and, when run, clears that callback's screen rewarding
 * lock.
 */
package com.prisarix.game.puzzlelover.levelpass;

class ClearLockRunnable implements Runnable {
    final AdRewardCallback callback;

    ClearLockRunnable(AdRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clickListener.screen.rewarding = false;
    }
}
