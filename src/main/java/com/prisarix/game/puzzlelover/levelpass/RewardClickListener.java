package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.dialog.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Click handler for the dialog's tips label. It takes the claim lock, shows a rewarded ad, then waits
 * for its result before granting anything.
 */
class RewardClickListener extends ClickListener {
    final LevelPassScreen screen;
    final Label tipsLabel;
    final BaseDialog dialog;

    RewardClickListener(LevelPassScreen screen, Label tipsLabel, BaseDialog dialog) {
        this.screen = screen;
        this.tipsLabel = tipsLabel;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Ignore clicks while any claim, from either path, is in progress.
        if (screen.rewarding) {
            return;
        }

        screen.rewarding = true;

        SyncManager.getInstance().showRewardedAd(new AdRewardCallback(this));
    }
}
