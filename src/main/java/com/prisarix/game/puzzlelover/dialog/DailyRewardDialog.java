/*
 * Shows a seven-day reward grid driven by the Settings streak count modulo 7, which marks the days
 * already claimed, today's cell and the days to come. Tapping today's cell, or the advert row
 * after a successful rewarded ad, advances the streak through Settings.updateStreak. It then plays
 * a diamond burst and hides the dialog when the burst's callback runs. Both claim paths share the
 * claimEnabled flag, so only one claim can be under way. The grid is built once in the
 * constructor, while showIn decides on each show whether the advert row appears.
 */
package com.prisarix.game.puzzlelover.dialog;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import com.prisarix.game.puzzlelover.effects.DiamondBurstGroup;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.data.SyncService;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.widget.AutoClearTable;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Seven-day streak reward grid. Tapping today's cell claims its reward; the optional advert row
 * claims double after a rewarded ad.
 */
public class DailyRewardDialog extends BaseDialog {

    /**
     * Index 0 is day 1; the advert row reads index streak % 7, which is today's entry.
     */
    private static final int[] REWARD_AMOUNTS = new int[]{5, 10, 15, 20, 25, 30, 50};

    /**
     * Cleared when a claim starts and blocks both claim paths; only an ad that fails or ends
     * without success sets it back.
     */
    private boolean claimEnabled = true;
    /**
     * Built once in createPanel; showIn puts it into advertCell or takes it out.
     */
    private Actor advertReward;
    /**
     * An empty cell in the panel's last row, kept for the advert row.
     */
    private Cell<?> advertCell;

    public DailyRewardDialog() {
        setBackground(new FadeBackground(Color.CLEAR));
        Table rootTable = getContentTable();
        Stack contentStack = new Stack();
        Container<Actor> panel = new Container<>(createPanel());
        panel.padTop(50f).padLeft(30f).padRight(30f);
        contentStack.add(panel);
        rootTable.add(contentStack).expandY().fillX();
        setPreferredWidth(610f);
    }

    // Watching an advert grants twice today's reward.
    private Actor createAdvertButton() {
        Stack box = new Stack();
        // The label is centred across the whole row, and the image container stacked over it sits
        // at the right edge.
        Label label = WidgetFactory.createLabel(Assets.getFont(),
                Assets.format("dialog_day_reward_with_advert", 2), 28f, Color.WHITE);
        label.setAlignment(Align.center);
        box.add(label);
        Image image = WidgetFactory.createImage("d7_3d", 60f);
        Container<Image> imageContainer = new Container<>(image);
        imageContainer.right();
        box.add(imageContainer);
        Container<Stack> rewardNode = new Container<>(box);
        rewardNode.setBackground(new FadeBackground(Color.SKY).setPadding(15f));
        rewardNode.fill().height(80f).pad(0, 20, 0, 20);
        final Container<Container<Stack>> content = new Container<>(rewardNode);
        content.setTouchable(Touchable.enabled);
        content.fill().pad(0, 40, 40, 30);
        content.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!claimEnabled) return;
                claimEnabled = false;
                // Captured at click time for use in the later ad callback.
                final Stage stage = getStage();
                SyncManager.getInstance().showRewardedAd(new SyncService.SyncListener() {
                    @Override
                    public void onSyncStarted() {
                    }

                    @Override
                    public void onSyncFailed() {
                        claimEnabled = true;
                    }

                    @Override
                    public void onSyncFinished(boolean success) {
                        if (success) {
                            // Reads the amount from the streak count before updateStreak runs.
                            // Example: a streak of 9 gives index 2, amount 15, and a burst of 30
                            // diamonds.
                            int reward = REWARD_AMOUNTS[Settings.getStreakCount() % 7];
                            Settings.updateStreak();
                            // The burst starts from the inner sky-blue node; hide is passed as the
                            // burst's callback instead of being called here.
                            DiamondBurstGroup.burstDiamonds(rewardNode, stage, reward * 2, new Runnable() {
                                @Override
                                public void run() {
                                    hide();
                                }
                            });
                        }
                        // An ad that ends without success, like onSyncFailed, re-enables the row for another try; a
                        // successful one leaves it disabled.
                        claimEnabled = !success;
                    }
                });
            }
        });
        return content;
    }

    private Actor createPanel() {
        Table panel = new Table();
        // In the XMAS theme the title row is left out and the panel's background draws a
        // decoration above it, with extra top padding in place of the title.
        if (Settings.getTheme() == ThemeType.XMAS) {
            // Draws the seasonal decoration above the top edge of the panel.
            panel.setBackground(new FadeBackground(Color.WHITE) {
                private final Image topImage = WidgetFactory.createFilledImage("xmas_dailyreward_top");

                // Runs each time the panel draws; the image is not in the stage tree, so it is
                // sized, laid out and placed here by hand, 30 units wider than the panel, with its
                // top 30 units above the panel's top edge.
                @Override
                public void draw(Batch batch, float x, float y, float width, float height) {
                    super.draw(batch, x, y, width, height);
                    topImage.setWidth(width + 30f);
                    topImage.layout();
                    topImage.setAlign(Align.topLeft);
                    topImage.setPosition(x + width / 2 - topImage.getImageWidth() / 2 + 8f, y + height + 30f, Align.topLeft);
                    topImage.draw(batch, batch.getColor().a);
                }
            }.setPadding(50));
            panel.padTop(60);
        } else {
            panel.setBackground(new FadeBackground(Color.WHITE).setPadding(50));
            panel.add(createRewardTitle()).expandY().fillX().height(80f);
            panel.row();
        }
        panel.add(createRewardGrid()).expandY().fillX().padBottom(30f);

        panel.row();
        advertReward = createAdvertButton();
        advertCell = panel.add().expandY().fillX();
        return panel;
    }

    /**
     * currentCursor counts the days claimed this week, from 0 to 6. Example: 2 gives days 1 and 2
     * claimed with an "ok" icon, day 3 as today in sky blue and tappable, and days 4 to 7 grey
     * with their reward. Since the cursor is below 7, exactly one day is today.
     */
    private Actor createDayCell(final int day, final int reward, int currentCursor) {
        final boolean claimed = currentCursor >= day;
        final boolean today = day == currentCursor + 1;
        final Color textColor = today ? Color.WHITE : Color.BLACK;
        final Table item = new Table();
        item.pad(15f);
        item.setBackground(new FadeBackground(today ? Color.SKY : Color.valueOf("f1f1f1")).setPadding(15f));
        Label dayLabel = WidgetFactory.createLabel(Assets.getFont(),
                Assets.format("dialog_day", day), 25f, textColor);
        // The row below has one column for claimed days (the icon) and two otherwise (amount and
        // diamond), so the day label spans to match.
        item.add(dayLabel).colspan(claimed ? 1 : 2).expandY();
        item.row().padTop(10f);

        if (claimed) {
            item.add(WidgetFactory.createImage("ok", 40f)).expandY();
        } else {
            item.add(WidgetFactory.createLabel(Assets.getFont(), "+" + reward, 23f, textColor)).right();
            // The image name follows the day number; day 3, for example, uses "d2_3d".
            item.add(WidgetFactory.createImage("d" + (day - 1) + "_3d", 40f)).left().padLeft(10f);
        }

        if (today) {
            item.setTouchable(Touchable.enabled);
            item.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The same guard as the advert row, so a tap during an ad, or a second tap,
                    // does nothing.
                    if (!claimEnabled) return;
                    claimEnabled = false;
                    // Unlike the advert path, the reward is the fixed amount passed in for this
                    // day, not one read from the streak.
                    Settings.updateStreak();
                    DiamondBurstGroup.burstDiamonds(item, getStage(), reward, new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    });
                }
            });
        }
        return item;
    }

    private Actor createRewardGrid() {
        AutoClearTable rewardTable = new AutoClearTable();
        Table row = new Table();
        // Read once while building; the cells keep this state for the life of this dialog.
        int streakCount = Settings.getStreakCount() % 7;

        // Days 1 to 4 go in the first row and days 5 to 7 in a second row with wider side padding.
        for (int day = 1; day <= 4; day++) {
            row.add(createDayCell(day, REWARD_AMOUNTS[day - 1], streakCount)).expandY().fillX().spaceBottom(20f);
        }
        Table row2 = new Table();
        row2.add(createDayCell(5, REWARD_AMOUNTS[4], streakCount)).expandY().fillX().spaceBottom(20f);
        row2.add(createDayCell(6, REWARD_AMOUNTS[5], streakCount)).expandY().fillX().spaceBottom(20f);
        row2.add(createDayCell(7, REWARD_AMOUNTS[6], streakCount)).expandY().fillX().spaceBottom(20f);
        rewardTable.add(row).expandY().fillX().pad(20f);
        rewardTable.add(row2).expandY().fillX().pad(10f, 40f, 20f, 40f);
        return rewardTable;
    }

    private Actor createRewardTitle() {
        Label titleLabel = WidgetFactory.createLabel(Assets.getFont(), Assets.getString("dialog_day_reward"), 28f, Color.BLACK);
        return new Container<>(titleLabel).bottom();
    }

    @Override
    public void showIn(Stage stage) {
        // The advert row appears only while a rewarded ad is ready. Otherwise the cell is
        // emptied, so this check runs before every show.
        if (SyncManager.getInstance().isRewardedAdReady()) {
            advertCell.setActor(advertReward);
        } else {
            advertCell.clearActor();
        }
        super.showIn(stage);
    }
}
