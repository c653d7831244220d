/*
 * Builds the screen shown after a level is passed: a clipped full-screen table on its own stage
 * stacks header widgets, a round-task progress bar, a tips line, the level picture, a spacer and a
 * bottom menu bar. The progress bar is handed an action that opens a reward dialog, where the OK
 * button grants 10 and the tips label, through a rewarded ad and its listener classes, grants 20.
 * Both claims share the package-visible rewarding flag as a lock, set on click and cleared by a
 * failure path or by the runnable handed to grantReward. show and hide drive the native ad, and
 * dispose releases the two fonts that each dialog generates.
 */
package com.prisarix.game.puzzlelover.levelpass;

import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.effects.DiamondBurstGroup;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.task.TaskItem;
import com.prisarix.game.puzzlelover.task2.PlayRoundTask;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.dialog.BaseDialog;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.GiftBoxWidget;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.ui.widget.QuickAdPanel;
import com.prisarix.game.puzzlelover.ui.widget.ZeroSizeImage;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.StreamUtils;
import com.robining.libgdx.widgets.VImageTextButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;

public class LevelPassScreen extends GameScreen {
    /**
     * Own stage for all widgets; the reward dialog is shown on it and grantReward bursts diamonds
     * onto it.
     */
    private final Stage stage;
    private final GameType game;
    private GiftBoxWidget giftBox;
    private final int levelIndex;
    /**
     * Set only while the round-task goal is reached but not yet completed; show() then leaves the
     * native ad hidden.
     */
    private boolean pendingShow = false;

    /**
     * Fonts generated per reward dialog with only the glyphs of their text; each new dialog frees
     * the previous ones, and dispose frees the last.
     */
    private BitmapFont bonusFont;

    private BitmapFont tipsFont;

    /**
     * Rows are added top to bottom, each ended by panel.row(); the progress bar with its
     * reward-dialog action is built here, before the screen is shown.
     */
    public LevelPassScreen(final GameType game, TextureRegion levelImage, long finishTime, final int levelIndex) {
        this.game = game;
        this.levelIndex = levelIndex;

        stage = new DesignStage();
        addActor(stage);

        Table panel = new Table();
        panel.setFillParent(true);

        panel.add(new MirrorWidget());
        panel.row();
        stage.addActor(panel);
        // Clipping keeps children from drawing outside the panel's bounds.
        panel.setClip(true);

        panel.add(new AnimatedCountPanel()).expandX().height(50).left().padLeft(10).padRight(10);
        panel.row();

        panel.add(createProgressBar()).expandX().fillX().padLeft(100).padRight(100);
        panel.row();

        panel.add(createTipsLabel()).expandX().center();
        panel.row();

        // Vertical expand weights of 2 here and 4 for the spacer split the spare height 1:2, so
        // with 300 spare pixels the image row gets 100 and the spacer 200.
        panel.add(createImage(levelImage)).expand(1, 2).fill().pad(20);
        panel.row();

        panel.add(createEmptyTable()).expand(1, 4).fill();
        // row() returns the defaults for the next row, so the menu bar row gets a fixed height of
        // 115.
        panel.row().height(115);

        panel.add(buildMenu()).expandX().fillX();

        // the round task reward is still to be claimed
        if (PlayRoundTask.getInstance().isGoalReached() && !PlayRoundTask.getInstance().isCompleted()) {
            // The constructor is the only place the shown code sets this flag, so it is decided
            // once per screen.
            pendingShow = true;
        }
    }

    private Actor buildMenu() {
        String homeIcon;
        String refreshIcon;
        String menuIcon;
        // Only the XMAS theme swaps in its own icon set; every other theme uses the default names.
        switch (Settings.getTheme()) {
            case XMAS:
                homeIcon = "xmas_home";
                refreshIcon = "xmas_play";
                menuIcon = "xmas_menu";
                break;
            default:
                homeIcon = "home";
                refreshIcon = "play";
                menuIcon = "menu";
        }

        Table panel = new Table();
        panel.setBackground(new FadeBackground(Settings.getTheme().getBackgroundColor()));

        // All five cells use uniform(), so the buttons and the ad panel share the bar's width
        // equally.
        panel.add(createMenuButton("game_op_home", homeIcon, new Runnable() {
            @Override
            public void run() {
                // Home only closes this screen, without loading or opening anything.
                ScreenManager.getInstance().removeScreen(LevelPassScreen.this);
            }
        })).uniform().expand().fill();

        panel.add(createMenuButton("game_op_share", "share", new Runnable() {
            @Override
            public void run() {
                final int width = Gdx.graphics.getWidth();
                final int height = Gdx.graphics.getHeight();
                final Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, width, height);
                // Initial PNG buffer size of 1.5 bytes per pixel; a 1080 x 1920 capture gives
                // 3,110,400.
                final int size = (int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f);

                PixmapIO.PNG writer = new PixmapIO.PNG(size);
                // OpenGL framebuffer rows come bottom-up, so the image is flipped while encoding.
                writer.setFlipY(true);

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                try {
                    writer.write(os, pixmap);
                } catch (IOException ignored) {
                    // A failed encode cancels the share; finally still releases the stream, the
                    // writer and the pixmap.
                    return;
                } finally {
                    StreamUtils.closeQuietly(os);
                    writer.dispose();
                    pixmap.dispose();
                }

                // Reading after close works because closing a ByteArrayOutputStream keeps its
                // buffer.
                byte[] array = os.toByteArray();

                Array<ChapterInfo> chapters = game.getProgress().getChapters();
                ChapterInfo chapterInfo = null;
                // Takes the first chapter for which containsLevel holds for this level.
                for (int i = 0, n = chapters.size; i < n; i++) {
                    ChapterInfo chapter = chapters.get(i);
                    if (chapter.containsLevel(levelIndex)) {
                        chapterInfo = chapter;
                        break;
                    }
                }

                // Joins the game title, chapter name and the level's number within its chapter;
                // chapter "A" with number 3 gives the game title followed by "-A-3".
                final String title = game.getTitle()
                        + "-" + chapterInfo.name
                        + "-" + game.getProgress().getNumberInChapter(levelIndex);

                Settings.host.shareImage(title, array, 0, array.length);
            }
        })).uniform().expand().fill();

        panel.add(createMenuButton("game_op_start", refreshIcon, new Runnable() {
            @Override
            public void run() {
                // The last level of a chapter opens the chapter list; otherwise the next level is
                // loaded. Either way the screen closes afterwards.
                if (game.getProgress().isLastInChapter(levelIndex)) {
                    game.getProgress().showChapters();
                } else {
                    // Passing level 7 that is not the last of its chapter loads level 8.
                    game.getProgress().loadLevel(levelIndex + 1);
                }
                ScreenManager.getInstance().removeScreen(LevelPassScreen.this);
            }
        })).uniform().expand().fill();

        panel.add(createQuickAdPanel()).uniform().expand().fill();

        panel.add(createMenuButton("game_op_menu", menuIcon, new Runnable() {
            @Override
            public void run() {
                // The menu always opens the chapter list before closing.
                game.getProgress().showChapters();
                ScreenManager.getInstance().removeScreen(LevelPassScreen.this);
            }
        })).uniform().expand().fill();

        return panel;
    }

    /**
     * Builds a themed icon-over-text button; label is a string key looked up through Assets, icon
     * a drawable name, and a click runs command.
     */
    private Actor createMenuButton(String label, String icon, final Runnable command) {
        VImageTextButton.ImageTextButtonStyle style = new VImageTextButton.ImageTextButtonStyle();
        style.fontColor = Settings.getTheme().getTextColor();
        style.font = Assets.getFont();
        style.imageUp = WidgetFactory.createTextureDrawable(icon);

        VImageTextButton button = new VImageTextButton(Assets.getString(label), style);
        button.getLabel().setFontScale(Assets.getFontScale(20));
        button.getImageCell().height(50);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                command.run();
            }
        });

        return button;
    }

    private Actor createQuickAdPanel() {
        return new QuickAdPanel();
    }

    /**
     * Feeds the round task's goal and progress to the gift box, with an action that opens the
     * reward dialog.
     */
    private Actor createProgressBar() {
        TaskItem task = PlayRoundTask.getInstance();
        long goal = task.getGoal();
        long progress = task.getProgress(false);
        // If getProgress(true) exceeds getProgress(false), the start value is the current
        // progress, otherwise one below it. With goal 10 and both calls returning 5, initial is 4,
        // so the bar is given 4 as start and 5 as progress.
        long initial = task.getProgress(true) > progress ? progress : progress - 1L;

        return giftBox = new GiftBoxWidget().animateProgress(goal, progress, initial, new RunnableAction() {
            @Override
            public void run() {
                showRewardDialog();
            }
        });
    }

    /**
     * Builds and shows a full-screen dialog: rotating sparks behind a column of bonus text, a
     * diamond box image, the rewarded-ad tips label and a delayed OK button.
     */
    private void showRewardDialog() {
        final BaseDialog dialog = new BaseDialog();
        dialog.setFillParent(true);

        Window.WindowStyle style = dialog.getStyle();
        style.stageBackground = new FadeBackground(Color.valueOf("00000077")).setEnabled(false);
        dialog.setStyle(style);

        dialog.setBackground(new FadeBackground(Color.CLEAR));

        Image sparks = new Image(Assets.getSkin().getDrawable("spark_white"));
        sparks.setScaling(Scaling.fit);
        // Rotates 2 degrees every 0.1 seconds, 20 degrees a second, with no end.
        sparks.addAction(Actions.forever(Actions.rotateBy(2f, 0.1f)));

        Table dialogContent = new Table();
        // A new font is generated for every dialog, so the one from an earlier dialog is freed
        // first.
        if (bonusFont != null) {
            bonusFont.dispose();
            bonusFont = null;
        }
        FreeTypeFontGenerator generator = Assets.getSkin().get("sans_bold_big_number", FreeTypeFontGenerator.class);
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = Assets.getFontParameter("sans_bold_big_number");
        // Only the glyphs of "+10" are rasterized for this big font.
        fontParameter.characters = "+10";
        fontParameter.shadowOffsetY = 10;
        fontParameter.shadowOffsetX = 5;
        bonusFont = generator.generateFont(fontParameter);
        Label bonusLabel = WidgetFactory.createLabel(bonusFont, "+10", 70, Color.WHITE);
        Image dialogImage = WidgetFactory.createImage("diamond_box", 300);

        if (tipsFont != null) {
            tipsFont.dispose();
            tipsFont = null;
        }

        String tips = Assets.format("level_pass_reward_tips", 2);
        generator = Assets.getSkin().get("sans_bold", FreeTypeFontGenerator.class);
        fontParameter = Assets.getFontParameter("sans_bold");
        // The tips font holds exactly the characters of the formatted tips text.
        fontParameter.characters = tips;
        fontParameter.shadowOffsetY = 3;
        fontParameter.shadowOffsetX = 1;
        tipsFont = generator.generateFont(fontParameter);
        Label dialogDescriptionLabel = WidgetFactory.createLabel(tipsFont, tips, 40, Color.WHITE);
        // Clicking the tips text shows a rewarded ad and takes the 20-reward path through its listener.
        dialogDescriptionLabel.addListener(new RewardClickListener(this, dialogDescriptionLabel, dialog));
        // The ad claim shows only if a rewarded ad is ready when the dialog is built; the shown
        // code never updates this visibility later.
        dialogDescriptionLabel.setVisible(SyncManager.getInstance().isRewardedAdReady());

        // ok button
        Label label = WidgetFactory.createLabel(Assets.getFont(), Assets.getString("level_pass_reward_btn_got"), 35, Color.WHITE);
        final Container okButton = new Container(label);
        okButton.pad(10, 40, 10, 40);
        // Starts transparent, waits 1 second, then fades in over 1 second, so it is fully visible
        // 2 seconds after the action is added.
        okButton.getColor().a = 0f;
        okButton.addAction(Actions.delay(1f, Actions.fadeIn(1f)));

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Lock shared with the tips-label claim: while either claim runs, further clicks
                // on both are ignored.
                if (rewarding) {
                    return;
                }

                rewarding = true;

                // The OK path grants 10 from the button itself, and its runnable releases the lock
                // when passed on to the native ad.
                grantReward(okButton, 10, dialog, new Runnable() {
                    @Override
                    public void run() {
                        rewarding = false;
                    }
                });
            }
        });

        dialogContent.add(bonusLabel).space(20);
        dialogContent.row();
        dialogContent.add(dialogImage);
        dialogContent.row();
        dialogContent.add(dialogDescriptionLabel).space(30);
        dialogContent.row();
        dialogContent.add(okButton).space(30);

        // stack places the sparks underneath the content column in the same cell.
        dialog.getContentTable().stack(sparks, dialogContent).expand().fill();

        // center the dialog horizontally on the stage
        dialog.show(stage, null);
        // x centers the dialog on the stage; y is a fixed 85.
        dialog.setPosition(
                (stage.getWidth() / 2) - (dialog.getWidth() / 2),
                85
        );
        // turn the sparks around their center
        sparks.setOrigin(
                sparks.getWidth() / 2,
                sparks.getHeight() / 2
        );
    }

    private Actor createImage(TextureRegion image) {
        // With no picture the method returns null and the cell stays empty, still keeping its
        // expand weight.
        if (image == null) {
            return null;
        }

        TextureRegionDrawable drawable = new TextureRegionDrawable(image);
        Image imageBox = new ZeroSizeImage(drawable);
        // fit scales the picture into its cell while keeping its aspect ratio.
        imageBox.setScaling(Scaling.fit);

        return imageBox;
    }

    private Actor createTipsLabel() {
        Label.LabelStyle tipsStyle = new Label.LabelStyle();
        tipsStyle.font = Assets.getFont();
        tipsStyle.fontColor = Settings.getTheme().getTextColor();

        Label tips = new Label(Assets.getString("level_pass_tips"), tipsStyle);
        tips.setFontScale(Assets.getFontScale(25));

        return tips;
    }

    /**
     * Claim lock shared with RewardClickListener, AdRewardCallback and ClearLockRunnable, hence
     * package visibility. A claim click sets it; it is cleared by the OK path's runnable, by
     * ClearLockRunnable, or by a failed or unsuccessful rewarded ad.
     */
    boolean rewarding = false;

    /**
     * The reward is claimed only after the diamond burst ends. The native ad then shows, with
     * onFinished passed to that call.
     */
    final void grantReward(Actor srcWidget, int amount, Dialog dialog, final Runnable onFinished) {
        // The dialog is hidden at once; the rest waits until burstDiamonds runs its callback.
        dialog.hide();
        DiamondBurstGroup.burstDiamonds(srcWidget, stage, amount, new Runnable() {
            @Override
            public void run() {
                // Once completed, the constructor's check fails, so a later LevelPassScreen does
                // not set pendingShow for this goal.
                PlayRoundTask.getInstance().markCompleted();
                SyncManager.getInstance().showNativeAd(true, onFinished);
            }
        });
    }

    private Actor createEmptyTable() {
        Table panel = new Table();
        // A single expanding empty cell makes a spacer that takes its weighted share of spare
        // height.
        panel.add().expand().fill();
        return panel;
    }

    @Override
    public void hide() {
        super.hide();
        // Hides the native ad each time the screen is hidden.
        SyncManager.getInstance().showNativeAd(false, null);
    }

    @Override
    public void dispose() {
        // The fonts exist only if a reward dialog was built, hence the null checks.
        super.dispose();

        if (bonusFont != null) {
            bonusFont.dispose();
        }

        if (tipsFont != null) {
            tipsFont.dispose();
        }
    }

    @Override
    public void show() {
        super.show();
        // Shows the native ad, unless a round-task reward is still unclaimed: its dialog comes
        // first, and grantReward shows the ad once it is claimed.
        if (!pendingShow) {
            SyncManager.getInstance().showNativeAd(true, null);
        }
    }
}
