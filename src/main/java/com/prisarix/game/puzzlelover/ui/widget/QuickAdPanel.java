/*
 * Stacks a 100 by 100 reward-ad button under a red round counter badge. A click on the panel calls
 * RewardAdvertTask.execute with the panel and its stage. On every frame, act polls the shared
 * RewardAdvertTask and enables the button only while the goal is reached and the task is not
 * finished. It also fills the badge with the remaining count.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.task2.RewardAdvertTask;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class QuickAdPanel extends Stack {
    private final ImageButton quickAdButton;
    private final Label counterLabel;

    public QuickAdPanel() {
        ImageButton.ImageButtonStyle quickAdStyle = new ImageButton.ImageButtonStyle();
        quickAdStyle.imageUp = WidgetFactory.createSizedDrawable("quickad", 100, 100);
        quickAdStyle.imageDisabled = WidgetFactory.createSizedDrawable("quickad_disable", 100, 100);
        quickAdButton = new ImageButton(quickAdStyle);
        add(quickAdButton);

        Drawable badgeBackground = WidgetFactory.createSizedDrawable("circle_solid_white", 40, 40);
        // The cast requires createSizedDrawable to return a TextureRegionDrawable; tint returns a
        // red-tinted drawable that replaces the white one.
        badgeBackground = ((TextureRegionDrawable) badgeBackground).tint(Color.RED);

        Label.LabelStyle badgeStyle = new Label.LabelStyle();
        badgeStyle.background = badgeBackground;
        badgeStyle.font = Assets.getFont();
        badgeStyle.fontColor = Color.WHITE;

        counterLabel = new Label("", badgeStyle);
        counterLabel.setFontScale(Assets.getFontScale(26));
        counterLabel.setAlignment(Align.center);
        add(counterLabel);

        setTouchable(Touchable.enabled);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                RewardAdvertTask.getInstance().execute(QuickAdPanel.this, null, QuickAdPanel.this.getStage());
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        boolean adAvailable = false;

        RewardAdvertTask task = RewardAdvertTask.getInstance();
        long goal = task.getGoal();
        long progress = task.getProgress(false);
        // Example: a goal of 30 and progress of 12 give 18. The text is set even while the badge
        // is hidden.
        long timeLeft = goal - progress;

        // Both checks must hold: a reached goal on a finished task leaves the button disabled.
        if (!task.isFinished() && task.isGoalReached()) {
            adAvailable = true;
        }

        quickAdButton.setDisabled(!adAvailable);

        // the counter badge sits at the top right of the button and is shown only while an ad is available
        counterLabel.setSize(40, 40);
        counterLabel.setText(String.valueOf(timeLeft));
        // Example: with this.getWidth() 300, button getImage().getWidth() 100 and label getWidth() 40, x = 150 + 50 - 40 =
        // 160.
        counterLabel.setPosition(this.getWidth() / 2f + quickAdButton.getImage().getWidth() / 2f - counterLabel.getWidth(), this.getHeight() - counterLabel.getHeight());
        // Size, text and position are refreshed every frame, so the badge follows the panel's
        // layout without needing a listener.
        counterLabel.setVisible(adAvailable);
    }
}
