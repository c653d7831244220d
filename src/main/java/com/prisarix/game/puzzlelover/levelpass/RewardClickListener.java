package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.dialog.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.utils.d_2;
import d.a.a.z.a.f_2;
import app.ui.fx.j;

/**
 * Click handler for the dialog's tips label. It takes the claim lock, then waits for a sync result
 * before granting anything.
 */
class RewardClickListener extends d_2 {
    final LevelPassScreen screen;
    final j tipsLabel;
    final BaseDialog dialog;

    RewardClickListener(LevelPassScreen screen, j tipsLabel, BaseDialog dialog) {
        this.screen = screen;
        this.tipsLabel = tipsLabel;
        this.dialog = dialog;
    }

    @Override
    public void l(f_2 actor, float x, float y) {
        // Ignore clicks while any claim, from either path, is in progress.
        if (screen.rewarding) {
            return;
        }

        screen.rewarding = true;

        SyncManager.getInstance().addListener(new AdRewardCallback(this));
    }
}
