package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.data.SyncService;

/**
 * Rewarded-ad result for the tips-label claim. Success grants 20 from the tips label; failure just
 * releases the lock.
 */
class AdRewardCallback implements SyncService.SyncListener {
    final RewardClickListener clickListener;

    AdRewardCallback(RewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSyncStarted() {
        // The lock is held until the ad fails or finishes.
    }

    @Override
    public void onSyncFailed() {
        clickListener.screen.rewarding = false;
    }

    @Override
    public void onSyncFinished(boolean success) {
        if (success) {
            clickListener.screen.grantReward(clickListener.tipsLabel, 20, clickListener.dialog, new ClearLockRunnable(this));
        } else {
            clickListener.screen.rewarding = false;
        }
    }
}
