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
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.d_2;
import com.badlogic.gdx.utils.l0;
import com.badlogic.gdx.utils.t0;
import com.robining.libgdx.widgets.VImageTextButton;

import d.a.a.i;
import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import d.a.a.z.a.h;
import d.a.a.z.a.j.m;
import app.ui.fx.d0;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.t;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Screen shown after a level is passed: round-task progress bar, optional image, and a menu bar.
 * It also shows a reward dialog that can be claimed once, with a plain 10 or a 20 reached through
 * the tips label.
 */
public class LevelPassScreen extends GameScreen {
    private final h rootLayout;
    private final GameType game;
    private GiftBoxWidget progressBar;
    private final int levelIndex;
    /**
     * Set only while the round-task goal is reached but not yet completed; hide() then skips its
     * forced save.
     */
    private boolean pendingShow = false;

    /**
     * Both fonts are generated per dialog and owned by this screen. They are disposed before being
     * regenerated and in dispose().
     */
    private com.badlogic.gdx.graphics.g2d.b_2 bonusFont;

    private com.badlogic.gdx.graphics.g2d.b_2 tipsFont;

    public LevelPassScreen(final GameType game, p imagePremiumASpot, long finishTime, final int levelIndex) {
        this.game = game;
        this.levelIndex = levelIndex;

        rootLayout = new DesignStage();
        addLayer(rootLayout);

        t panel = new t();
        panel.f2(true);

        panel.h2(new MirrorWidget());
        panel.F2();
        rootLayout.Q(panel);
        panel.H2(true);

        panel.h2(new AnimatedCountPanel()).j().m(50).o().z(10).A(10);
        panel.F2();

        panel.h2(createProgressBar()).j().l().z(100).A(100);
        panel.F2();

        panel.h2(createTipsLabel()).j().c();
        panel.F2();

        // createImage returns null when no image was passed in.
        panel.h2(createImage(imagePremiumASpot)).i(1, 2).k().u(20);
        panel.F2();

        panel.h2(createEmptyTable()).i(1, 4).k();
        panel.F2().m(115);

        panel.h2(buildMenu()).j().l();

        // the round task reward is still to be claimed
        if (PlayRoundTask.getInstance().isGoalReached() && !PlayRoundTask.getInstance().isCompleted()) {
            pendingShow = true;
        }
    }

    private b_2 buildMenu() {
        String homeIcon;
        String refreshIcon;
        String menuIcon;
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

        t panel = new t();
        panel.G2(new FadeBackground(Settings.getTheme().getBackground()));

        panel.h2(createMenuButton("game_op_home", homeIcon, new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().removeScreen(LevelPassScreen.this);
            }
        })).N().h().k();

        panel.h2(createMenuButton("game_op_share", "share", new Runnable() {
            @Override
            public void run() {
                final int width = i.b.getWidth();
                final int height = i.b.getHeight();
                final com.badlogic.gdx.graphics.j pixmap = com.badlogic.gdx.graphics.j.m(0, 0, width, height);
                // Buffer size is 1.5 times the product of the two pixmap values; e.g. 100 and 200
                // give 30000.
                final int size = (int) (pixmap.Q() * pixmap.J() * 1.5f);

                com.badlogic.gdx.graphics.k.b_2 writer = new com.badlogic.gdx.graphics.k.b_2(size);
                writer.m(true);

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // A failed write returns without saving anything. The finally block still runs, so
                // the writer and pixmap are released on both paths.
                try {
                    writer.o(os, pixmap);
                } catch (IOException ignored) {
                    return;
                } finally {
                    t0.a(os);
                    writer.dispose();
                    pixmap.dispose();
                }

                // ByteArrayOutputStream keeps its contents after the block above, so the bytes can
                // still be read here.
                byte[] array = os.toByteArray();

                com.badlogic.gdx.utils.b_2<ChapterInfo> chapters = game.getFactory().getChapters();
                // The image is named after the first chapter that contains levelIndex; the title
                // below expects one to match.
                ChapterInfo chapterInfo = null;
                for (int i = 0, n = chapters.size; i < n; i++) {
                    ChapterInfo chapter = chapters.get(i);
                    if (chapter.containsLevel(levelIndex)) {
                        chapterInfo = chapter;
                        break;
                    }
                }

                // E.g. title "T", chapter "C" and level key "7" give "T-C-7".
                final String title = game.getTitle()
                        + "-" + chapterInfo.name
                        + "-" + game.getFactory().getLevelKey(levelIndex);

                Settings.host.saveImage(title, array, i.b.getWidth(), i.b.getHeight());
            }
        })).N().h().k();

        panel.h2(createMenuButton("game_op_start", refreshIcon, new Runnable() {
            @Override
            public void run() {
                // A completed level resets progress; otherwise the next index is selected. Either
                // way the screen closes afterwards.
                if (game.getFactory().isLevelCompleted(levelIndex)) {
                    game.getFactory().resetProgress();
                } else {
                    game.getFactory().setLevel(levelIndex + 1);
                }
                ScreenManager.getInstance().removeScreen(LevelPassScreen.this);
            }
        })).N().h().k();

        panel.h2(createSpacer()).N().h().k();

        panel.h2(createMenuButton("game_op_menu", menuIcon, new Runnable() {
            @Override
            public void run() {
                // Going to the menu always resets progress before closing.
                game.getFactory().resetProgress();
                ScreenManager.getInstance().removeScreen(LevelPassScreen.this);
            }
        })).N().h().k();

        return panel;
    }

    /**
     * Shared builder for the menu icons: themed text colour, button font and icon, running command
     * on click.
     */
    private b_2 createMenuButton(String label, String icon, final Runnable command) {
        VImageTextButton.ImageTextButtonStyle style = new VImageTextButton.ImageTextButtonStyle();
        style.fontColor = Settings.getTheme().getTextColor();
        style.font = Assets.getButtonFont();
        style.imageUp = WidgetFactory.createTextureDrawable(icon);

        VImageTextButton button = new VImageTextButton(Assets.getText(label), style);
        button.X2().R1(Assets.scaledValue(20));
        button.V2().m(50);
        button.s0(new d_2() {
            @Override
            public void l(f_2 actor, float x, float y) {
                command.run();
            }
        });

        return button;
    }

    private b_2 createSpacer() {
        return new QuickAdPanel();
    }

    private b_2 createProgressBar() {
        TaskItem task = PlayRoundTask.getInstance();
        long goal = task.getGoal();
        long progress = task.getProgress(false);
        // Start one step below progress unless the other reading exceeds it. E.g. progress 5
        // animates from 4, so the step just earned is shown.
        long initial = task.getProgress(true) > progress ? progress : progress - 1L;

        return progressBar = new GiftBoxWidget().animateProgress(goal, progress, initial, new m() {
            @Override
            public void h() {
                showRewardDialog();
            }
        });
    }

    /**
     * Builds and shows the reward dialog; it runs from the progress bar's callback.
     */
    private void showRewardDialog() {
        final BaseDialog dialog = new BaseDialog();
        dialog.f2(true);

        d0.d_2 style = dialog.K2();
        style.d = new FadeBackground(Color.valueOf("00000077")).setEnabled(false);
        dialog.R2(style);

        dialog.G2(new FadeBackground(Color.CLEAR));

        g_2 sperks = new g_2(Assets.getAssetManager().y("spark_white"));
        sperks.O1(l0.b);
        sperks.q0(d.a.a.z.a.j.a.i(d.a.a.z.a.j.a.o(2f, 0.1f)));

        t dialogContent = new t();
        // Dispose the previous font first, since each call generates a new one.
        if (bonusFont != null) {
            bonusFont.dispose();
            bonusFont = null;
        }
        FreeTypeFontGenerator generator = Assets.getAssetManager().r("sans_bold_big_number", FreeTypeFontGenerator.class);
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = Assets.getFontParameter("sans_bold_big_number");
        // Only the glyphs of "+10" are generated, so this font can draw nothing else.
        fontParameter.characters = "+10";
        fontParameter.shadowOffsetY = 10;
        fontParameter.shadowOffsetX = 5;
        bonusFont = generator.generateFont(fontParameter);
        j bonusLabel = WidgetFactory.createLabel(bonusFont, "+10", 70, Color.WHITE);
        g_2 dialogImage = WidgetFactory.createImage("diamond_box", 300);

        if (tipsFont != null) {
            tipsFont.dispose();
            tipsFont = null;
        }

        String tips = Assets.getFormattedText("level_pass_reward_tips", 2);
        generator = Assets.getAssetManager().r("sans_bold", FreeTypeFontGenerator.class);
        fontParameter = Assets.getFontParameter("sans_bold");
        // The glyph set is the formatted tips text itself; the font must be regenerated whenever
        // that text changes.
        fontParameter.characters = tips;
        fontParameter.shadowOffsetY = 3;
        fontParameter.shadowOffsetX = 1;
        tipsFont = generator.generateFont(fontParameter);
        j dialogDescriptionLabel = WidgetFactory.createLabel(tipsFont, tips, 40, Color.WHITE);
        // Clicking the tips text takes the 20-reward path through a sync listener.
        dialogDescriptionLabel.s0(new RewardClickListener(this, dialogDescriptionLabel, dialog));
        dialogDescriptionLabel.B1(SyncManager.getInstance().isBusy());

        // ok button
        j label = WidgetFactory.createLabel(Assets.getLabelFont(), Assets.getText("level_pass_reward_btn_got"), 35, Color.WHITE);
        final e_2 okButton = new e_2(label);
        okButton.n2(10, 40, 10, 40);
        okButton.d0().a = 0f;
        okButton.q0(d.a.a.z.a.j.a.e(1f, d.a.a.z.a.j.a.f(1f)));

        okButton.s0(new d_2() {
            @Override
            public void l(f_2 actor, float x, float y) {
                // rewarding is shared with the tips path, so only one claim can run at a time.
                if (rewarding) {
                    return;
                }

                rewarding = true;

                // The OK path grants 10; the lock is released only once the save finishes.
                grantReward(okButton, 10, dialog, new Runnable() {
                    @Override
                    public void run() {
                        rewarding = false;
                    }
                });
            }
        });

        dialogContent.h2(bonusLabel).K(20);
        dialogContent.F2();
        dialogContent.h2(dialogImage);
        dialogContent.F2();
        dialogContent.h2(dialogDescriptionLabel).K(30);
        dialogContent.F2();
        dialogContent.h2(okButton).K(30);

        dialog.S2().I2(sperks, dialogContent).h().k();

        // center the dialog horizontally on the stage
        dialog.Y2(rootLayout, null);
        dialog.u1(
                (rootLayout.A0() / 2) - (dialog.R0() / 2),
                85
        );
        // turn the sparks around their center
        sperks.r1(
                sperks.R0() / 2,
                sperks.F0() / 2
        );
    }

    /**
     * A null image yields a null cell widget instead of an empty image.
     */
    private b_2 createImage(p image) {
        if (image == null) {
            return null;
        }

        TextureRegionDrawable drawable = new TextureRegionDrawable(image);
        g_2 imageBox = new ZeroSizeImage(drawable);
        imageBox.O1(l0.b);

        return imageBox;
    }

    private b_2 createTipsLabel() {
        j.a tipsStyle = new j.a();
        tipsStyle.a = Assets.getLabelFont();
        tipsStyle.b = Settings.getTheme().getTextColor();

        j tips = new j(Assets.getText("level_pass_tips"), tipsStyle);
        tips.R1(Assets.scaledValue(25));

        return tips;
    }

    /**
     * Claim lock, package-private so the listener classes can set and clear it.
     */
    boolean rewarding = false;

    /**
     * The reward is claimed only after the diamond burst ends. A forced save then follows, with
     * onFinished passed to that save.
     */
    final void grantReward(b_2 srcWidget, int amount, d.a.a.z.a.k.f_2 dialog, final Runnable onFinished) {
        dialog.T2();
        DiamondBurstGroup.burstDiamonds(srcWidget, rootLayout, amount, new Runnable() {
            @Override
            public void run() {
                PlayRoundTask.getInstance().claimReward();
                SyncManager.getInstance().save(true, onFinished);
            }
        });
    }

    /**
     * Empty filler table for the stretching row.
     */
    private b_2 createEmptyTable() {
        t panel = new t();
        panel.g2().h().k();
        return panel;
    }

    @Override
    public void hide() {
        super.hide();
        // Skip the forced save while a round-task reward is still unclaimed.
        if (!pendingShow) {
            SyncManager.getInstance().save(true, null);
        }
    }

    @Override
    public void dispose() {
        // Fonts generated by this screen are released here, whichever dialog created them.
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
        // Non-forced save each time the screen is shown.
        SyncManager.getInstance().save(false, null);
    }
}
