package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.d_2;
import com.badlogic.gdx.scenes.scene2d.utils.f_2;

import d.a.a.z.a.i;
import app.ui.fx.h;
import app.ui.fx.j;
import app.ui.fx.s;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.task2.RewardAdvertTask;
import com.prisarix.game.puzzlelover.util.WidgetFactory;

/**
 * Shows the quick-ad button and a red circular counter badge. A click anywhere on the panel starts
 * RewardAdvertTask.
 */
public class QuickAdPanel extends s {
    private final h quickAdButton;
    private final j counterLabel;

    public QuickAdPanel() {
        h.a quickAdStyle = new h.a();
        quickAdStyle.a = WidgetFactory.createSizedDrawable("quickad", 100, 100);
        quickAdStyle.d = WidgetFactory.createSizedDrawable("quickad_disable", 100, 100);
        quickAdButton = new h(quickAdStyle);
        g2(quickAdButton);

        f_2 tooltipLeft = WidgetFactory.createSizedDrawable("circle_solid_white", 40, 40);
        tooltipLeft = tooltipLeft.tint(Color.RED);

        j.a tooltipStyle = new j.a();
        tooltipStyle.c = tooltipLeft;
        tooltipStyle.a = Assets.getFont();
        tooltipStyle.b = Color.WHITE;

        counterLabel = new j("", tooltipStyle);
        counterLabel.R1(Assets.getFontScale(26));
        // center alignment
        counterLabel.O1(1);
        g2(counterLabel);

        A1(i.enabled);

        s0(new d_2() {
            @Override
            public void l(d.a.a.z.a.f_2 event, float x, float y) {
                RewardAdvertTask.getInstance().execute(QuickAdPanel.this, null, QuickAdPanel.this.O0());
            }
        });
    }

    @Override
    public void p0(float delta) {
        super.p0(delta);

        boolean adAvailable = false;

        RewardAdvertTask task = RewardAdvertTask.getInstance();
        long goal = task.getGoal();
        long progress = task.getProgress(false);
        long timeLeft = goal - progress;

        // The ad is available only while the goal is reached and the task is not finished yet.
        // This one flag drives both the button and the badge.
        if (!task.isFinished() && task.isGoalReached()) {
            adAvailable = true;
        }

        quickAdButton.R2(!adAvailable);

        // the counter badge sits at the top right of the button and is shown only while an ad is available
        counterLabel.y1(40, 40);
        counterLabel.U1(String.valueOf(timeLeft));
        // Example: with this.R0() 300, button T2().R0() 100 and label R0() 40, x = 150 + 50 - 40 =
        // 160.
        counterLabel.u1(this.R0() / 2f + quickAdButton.T2().R0() / 2f - counterLabel.R0(), this.F0() - counterLabel.F0());
        counterLabel.B1(adAvailable);
    }
}
