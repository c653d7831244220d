package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.event.Outcome;
import com.prisarix.game.puzzlelover.data.SyncManager;
import com.prisarix.game.puzzlelover.data.SyncService;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.dialog.BaseDialog;
import com.prisarix.game.puzzlelover.dialog.OptionDialog;
import com.prisarix.game.puzzlelover.ui.widget.ActionBarWidget;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.scenes.scene2d.utils.d_2;
import com.badlogic.gdx.scenes.scene2d.utils.i;
import com.robining.libgdx.widgets.VImageTextButton;

import d.a.a.z.a.b_2;
import d.a.a.z.a.h;
import app.ui.fx.c_2;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.s;
import app.ui.fx.t;

/**
 * Represents a generic screen for a level in the game.
 *
 * <p>This class serves as a base for all gameplay screens in the application.
 * It handles the core UI structure, which includes a persistent header (info panel),
 * a footer (action bar), and a central area for game content.
 *
 * <p>It provides a standard set of functionalities:
 * <ul>
 * <li><b>Layout:</b> A consistent UI layout for all levels.</li>
 * <li><b>Action Bar:</b> Buttons for common actions like 'New Game', 'Undo', 'Hint', and 'Menu'.</li>
 * <li><b>Dialogs:</b> Manages pop-up dialogs for actions like restarting or exiting the game.</li>
 * <li><b>State Management:</b> Handles screen lifecycle events (show, hide, pause, etc.)
 * to manage game timing, saving progress, and posting events.</li>
 * <li><b>Data Access:</b> Provides access to the current level's data and context.</li>
 * </ul>
 *
 * <p>Subclasses must implement the abstract methods to define the specific type of
 * level data (`T`) and provide methods to retrieve the game instance and snapshot
 * history manager.
 *
 * <p>In short: `LevelScreen` is an abstract `GameScreen` that manages the common
 * UI, interactions (like buttons and dialogs), and lifecycle (like saving progress)
 * for any puzzle level in the game.
 *
 * @param <T> The type of data representing the specific level.
 */
public abstract class LevelScreen<T> extends GameScreen implements Renderable {
    protected final GameType context;                               // The type of game or category this level belongs to.
    private final int levelIndex;                                   // The index of the current level in its context.
    private final T levelData;                                      // The data for the current level.
    private final h rootTable;                                      // The root UI container.
    private final c_2<?> headerPanel;                               // The top panel for displaying level info.
    private final c_2<?> actionBarHolder;                           // Cell for the level's main content.
    private volatile long startTime = -1;                           // The timestamp when the level starts.
    private volatile long pauseStartTime = -1;                      // The timestamp when the level is paused.
    private volatile long pausedDuration;                           // Total time the level has been paused.
    private Outcome result = Outcome.CANCELED;                      // The final result of the level (e.g., completed, failed).
    private final c_2<?> footerPanel;                               // Cell reference to the footer panel holding the action bar.
    private float topInset;                                         // Top inset for layout adjustments (e.g., for sync panels).
    private boolean hasTopInset;                                    // Flag to check if a top inset is applied.

    /**
     * Constructs a new {@code LevelScreen}.
     *
     * @param context   The game type associated with this level.
     * @param levelIndex The index of this level.
     * @param levelData  The data object for this level.
     */
    public LevelScreen(GameType context, int levelIndex, T levelData) {
        this.context = context;
        this.levelIndex = levelIndex;
        this.levelData = levelData;
        // The level is recorded as the saved game as soon as the screen is constructed, before any
        // UI exists.
        Settings.saveGame(context, levelIndex);

        setBackground(Settings.getTheme().getBackgroundColor());
        rootTable = new DesignStage();
        addStage(rootTable);

        // Content table to hold the header, main layout, and footer.
        t contentTable = new t();

        contentTable.h2(new MirrorWidget());
        contentTable.F2();

        rootTable.Q(contentTable);

        contentTable.f2(true);

        // Header panel setup.
        headerPanel = contentTable.g2().j().l().z(10).A(10);
        contentTable.F2();

        // Main content area for level-specific UI.
        actionBarHolder = contentTable.g2().h().k();
        contentTable.F2().m(115);

        // Footer panel for the action bar.
        footerPanel = contentTable.g2().j().l();

        // Handle top inset for syncing indicators.
        if (SyncManager.getInstance().isSyncing()) {
            // The inset is computed once from the pending sync count. Dialogs opened later keep
            // this offset even after syncing has finished.
            topInset = Settings.pixelsToScaled(SyncManager.getInstance().getPendingCount());
            hasTopInset = true;
            contentTable.F2();
            contentTable.g2().j().m(topInset);
        } else {
            // With no inset, option dialogs are placed at offsets 0 and 5, and the hint dialog at
            // 85.
            topInset = 0;
            hasTopInset = false;
        }

        // Initialize the specific level UI (e.g., board, game pieces).
        initLevel();

        // initLevel() runs inside this superclass constructor, so subclass field initializers have
        // not run yet. The header and footer are filled only after it returns, because
        // createActionBar() asks getGame() which buttons to build.
        headerPanel.E(createInfoPanel());
        footerPanel.E(createActionBar());
    }

    /**
     * Initializes the specific UI for this level. Must be implemented by subclasses.
     */
    protected abstract void initLevel();

    /**
     * Gets the current game instance. Must be implemented by subclasses.
     *
     * @return The {@link Completable} game instance.
     */
    protected abstract Completable getGame();

    /**
     * Gets the snapshot history manager for this level. Must be implemented by subclasses.
     *
     * @return The {@link UndoableHistory} instance.
     */
    protected abstract UndoableHistory<?, ?> getSnapshotManager();

    /**
     * Places content in the main content cell.
     *
     * @param content The actor to add.
     * @return The cell holding the content.
     */
    protected c_2<?> addHeaderContent(b_2 content) {
        actionBarHolder.E(content);
        return actionBarHolder;
    }

    /**
     * Handles the pause event. Records the time when the screen is paused.
     */
    @Override
    public void pause() {
        super.pause();
        // Only the latest pause start is kept. A second pause() before resume() overwrites it, so
        // the earlier stretch is not counted.
        synchronized (this) {
            pauseStartTime = Settings.host.currentTimeMillis();
        }
    }

    /**
     * Handles the resume event. Adds the length of the pause to the total paused duration.
     */
    @Override
    public void resume() {
        super.resume();
        synchronized (this) {
            // -1 means no open pause, so a resume without a prior pause adds nothing. For example,
            // pausing at 10000 ms and resuming at 13500 ms adds 3500.
            if (pauseStartTime != -1) {
                long currentPauseDuration = Settings.host.currentTimeMillis() - pauseStartTime;
                pausedDuration += currentPauseDuration;
                // The marker is reset so a repeated resume() cannot add the same pause twice.
                pauseStartTime = -1;
            }
        }
    }

    /**
     * Records the start time of the level and posts the count event.
     */
    @Override
    public void hide() {
        super.hide();
        // hasTopInset is fixed at construction, so this load with true runs only for screens built
        // while a sync was running.
        if (hasTopInset) {
            SyncManager.getInstance().load(true, null);
        }
        // elapsedTime() measures from this timestamp. It stays -1 until hide() has run.
        startTime = Settings.host.currentTimeMillis();
        EventBus.getInstance().postCountEvent(context, levelIndex);
    }

    /**
     * Disposes of resources and flushes the settings.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Settings are flushed after the superclass has disposed, so any writes made during
        // disposal are included.
        Settings.flush();
    }

    /**
     * Renders the screen.
     *
     * @param b The frame delta.
     */
    @Override
    public void render(float b) {
        super.render(b);
    }

    /**
     * Called when the game is successfully completed.
     *
     * @param region The region recorded with the completed level.
     */
    @Override
    public void draw(p region) {
        // The outcome is set before the screen is removed. release() sets FAILED instead, and if
        // neither runs, show() posts CANCELED.
        result = Outcome.PASSED;
        context.getProgress().complete(levelIndex, region, elapsedTime());
        ScreenManager.getInstance().removeScreen(this);
    }

    /**
     * Marks the level as failed.
     */
    @Override
    public void release() {
        result = Outcome.FAILED;
    }

    /**
     * Handles the show event. Loads synced data and posts the final result event.
     */
    @Override
    public void show() {
        super.show();
        SyncManager.getInstance().load(false, null);
        EventBus.getInstance().postResultEvent(context, levelIndex, result);
    }

    /**
     * Overrides the back button behavior to show an exit dialog.
     *
     * @return {@code true} to indicate that the event has been handled.
     */
    @Override
    protected boolean exitScreen() {
        // Back never closes the level directly. It always goes through the exit dialog.
        showExitDialog();
        return true;
    }

    /**
     * Calculates the total elapsed time for the level, excluding pause durations.
     *
     * @return The elapsed time.
     */
    private long elapsedTime() {
        // For example, startTime 1000, now 61000 and pausedDuration 5000 give 55000 ms. A pause
        // that is still open is not subtracted.
        return Settings.host.currentTimeMillis() - startTime - pausedDuration;
    }

    /**
     * Creates the main information panel for the header.
     *
     * @return The actor for the info panel.
     */
    private b_2 createInfoPanel() {
        s infoPanel = new s();
        t animatedLayer = new t();
        infoPanel.g2(animatedLayer);

        animatedLayer.h2(new AnimatedCountPanel()).j().m(50).o();

        t scrollingTextLayer = new t();
        // For example, level number 3 of a count of 120 shows "3/120".
        j levelInfoLabel = WidgetFactory.createWeightedLabel(context.getProgress().getLevelNumber(levelIndex) +
                "/" + context.getProgress().getLevelCount(levelIndex), FontWeight.Medium, Settings.getTheme().getTextColor(), 30);
        e_2<j> frame = new e_2<>(levelInfoLabel);
        com.badlogic.gdx.scenes.scene2d.utils.b_2 frameBackground = new FadeBackground()
                .withColor(Settings.getTheme().getFillColor()).withCornerRadius(20);
        frameBackground.setPadding(3, 15, 3, 15);
        frame.u2(frameBackground);
        scrollingTextLayer.h2(frame).h().c();
        infoPanel.g2(scrollingTextLayer);
        return infoPanel;
    }

    /**
     * Creates the action bar at the bottom of the screen.
     *
     * @return The actor for the action bar.
     */
    private b_2 createActionBar() {
        t actionBar = new t();
        actionBar.H2(true);
        FadeBackground background = new FadeBackground(Settings.getTheme().getBackground());
        actionBar.G2(background);
        String iconNew;
        String iconUndo;
        String iconSkip;
        String iconMenu;
        String iconHint;

        // Only XMAS uses the prefixed icon keys. Every other theme falls through to the plain
        // names.
        switch (Settings.getTheme()) {
            case XMAS:
                iconNew = "xmas_new";
                iconUndo = "xmas_undo";
                iconHint = "xmas_hint";
                iconSkip = "xmas_skip";
                iconMenu = "xmas_menu";
                break;
            default:
                iconNew = "new";
                iconUndo = "undo";
                iconHint = "hint";
                iconSkip = "skip";
                iconMenu = "menu";
                break;
        }

        actionBar.h2(createOperationButton("game_op_new", iconNew, actor -> {
            Completable game = getGame();
            // New game and undo are refused with the hint toast while the game reports
            // isFinished2(). A null game skips this check.
            if (game != null && game.isFinished2()) {
                Settings.host.showToast(Assets.getString("tips_not_allow_back_when_hinting"));
                return;
            }
            showRestartDialog();
        })).N().h().k();

        actionBar.h2(createOperationButton("game_op_undo", iconUndo, actor -> {
            Completable game = getGame();
            if (game != null && game.isFinished2()) {
                Settings.host.showToast(Assets.getString("tips_not_allow_back_when_hinting"));
                return;
            }
            // A false result shakes the pressed button instead of playing the undo sound.
            boolean result = getSnapshotManager().undo();
            if (result) {
                EffectPlayer.getInstance().playEvent(Assets.SoundEffect.UNDO);
            } else {
                EffectPlayer.shake(actor);
            }
        })).N().h().k();

        // Hint or skip is chosen once, when the bar is built. If the game was null then, the
        // button stays skip for the whole screen.
        boolean a = getGame() != null;
        actionBar.h2(createOperationButton(a ? "game_op_tips" : "game_op_skip",
                a ? iconHint : iconSkip, actor -> showHintDialog(a, context.getHintCost()))).N().h().k();
        actionBar.h2(createSpacer()).N().h().k();
        actionBar.h2(createOperationButton("game_op_menu", iconMenu, actor -> showExitDialog())).N().h().k();

        return actionBar;
    }

    /**
     * Creates a generic operation button for the action bar.
     *
     * @param textKey  The key for the button's text.
     * @param iconKey  The key for the button's icon.
     * @param receiver A {@link Receiver} to handle the click event.
     * @return The actor for the button.
     */
    private b_2 createOperationButton(String textKey, String iconKey, Receiver<g_2> receiver) {
        VImageTextButton.ImageTextButtonStyle textButtonStyle = new VImageTextButton.ImageTextButtonStyle();

        textButtonStyle.fontColor = Settings.getTheme().getTextColor();
        textButtonStyle.font = Assets.getFont();
        // The icon is sized 60 by 60.
        textButtonStyle.imageUp = WidgetFactory.createSizedDrawable(iconKey, 60, 60);
        VImageTextButton button = new VImageTextButton(Assets.getString(textKey), textButtonStyle);
        button.X2().R1(Assets.fontScale(20));
        button.V2().p(60);
        button.V2().q(60);
        button.s0(new d_2() {
            @Override
            public void l(d.a.a.z.a.f_2 event, float x, float y) {
                receiver.accept(button.U2());
            }
        });
        return button;
    }

    /**
     * Creates the widget placed between the hint and menu buttons.
     *
     * @return A new actor for the action bar.
     */
    private b_2 createSpacer() {
        return new ActionBarWidget();
    }

    /**
     * Displays a dialog for the hint or skip action.
     *
     * @param hintMode If true, shows the hint dialog; otherwise, shows the skip dialog.
     * @param cost     The cost of the action.
     */
    private void showHintDialog(boolean hintMode, int cost) {
        // hintMode is true only when getGame() was non-null at build time, which is why it is
        // called here without a null check.
        if (hintMode && getGame().isFinished2()) {
            Settings.host.showToast(Assets.getString("hinting"));
            return;
        }

        // Both the advert path and the diamond path end in this runnable, so hint and skip behave
        // the same whichever way they are paid for.
        Runnable onConfirm = new Runnable() {
            @Override
            public void run() {
                if (hintMode) {
                    getGame().showHint();
                    EffectPlayer.getInstance().playEvent(Assets.SoundEffect.DO_HINT);
                } else {
                    // In skip mode the screen is removed first, then progress is updated. On the
                    // last level the skip passes false, the save is cleared and a toast is shown.
                    ScreenManager.getInstance().removeScreen(LevelScreen.this);
                    if (context.getProgress().isLastLevel(levelIndex)) {
                        context.getProgress().skipLevel(levelIndex, false);
                        context.getProgress().clearSave();
                        Settings.host.showToast(Assets.getString("tips_is_last_level"));
                    } else {
                        context.getProgress().skipLevel(levelIndex, true);
                    }
                }
            }
        };

        com.badlogic.gdx.scenes.scene2d.utils.b_2 bgDrawable = new i(Assets.getAtlas().B("bg_dialog_hint"));
        bgDrawable.setPadding(0, 0, 45, 0);
        bgDrawable.setMinSize(0,0);

        final BaseDialog dialog = new BaseDialog();
        dialog.G2(bgDrawable);
        d.a.a.z.a.k.i.a textButtonStyle = new d.a.a.z.a.k.i.a();

        textButtonStyle.a =  WidgetFactory.createSizedDrawable("ads_action", 50f, 50f);
        textButtonStyle.font = Assets.getFont();
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.disabledFontColor = Color.GRAY;
        final d.a.a.z.a.k.i adButton = new d.a.a.z.a.k.i(Assets.getString("game_hint_or_skip_use_advert"), textButtonStyle);
        adButton.V2().R1(Assets.fontScale(25));
        adButton.s0(new d_2() {
            @Override
            public void l(d.a.a.z.a.f_2 event, float x, float y) {
                if (adButton.M2()) return;
                dialog.T2();

                // onConfirm runs only when the sync finishes with true. The started and failed
                // callbacks do nothing.
                SyncManager.getInstance().addListener(new SyncService.SyncListener() {
                    @Override
                    public void onSyncStarted() {

                    }

                    @Override
                    public void onSyncFinished(boolean result) {
                        if (result) {
                            onConfirm.run();
                        }
                    }

                    @Override
                    public void onSyncFailed() {

                    }
                });
            }
        });
        adButton.R2(!SyncManager.getInstance().isBusy());
        adButton.W2().z(15f);

        final t tipsTable = new t();
        tipsTable.G2(new FadeBackground(Assets.getAtlas().x("game_block_bg")));


        textButtonStyle = new d.a.a.z.a.k.i.a();

        textButtonStyle.a =  WidgetFactory.createSizedDrawable("d0_3d", 50f, 50f);
        textButtonStyle.font = Assets.getFont();
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.disabledFontColor = Color.GRAY;
        final d.a.a.z.a.k.i diamondButton = new d.a.a.z.a.k.i(
                Assets.formatString("game_hint_or_skip_use_diamond", cost), textButtonStyle);
        diamondButton.W2().z(15f);
        diamondButton.s0(new d_2() {
            @Override
            public void l(d.a.a.z.a.f_2 event, float x, float y) {
                if (diamondButton.M2()) return;
                dialog.T2();
                // Coins are spent before onConfirm runs. In skip mode that removes this screen.
                Settings.spendCoins(cost);
                onConfirm.run();
            }
        });
        diamondButton.V2().R1(Assets.fontScale(25));

        diamondButton.R2(Settings.getCoins() < cost);

        dialog.S2().h2(adButton).j().l().s(70);
        dialog.S2().F2();
        dialog.S2().h2(tipsTable).j().l().m(1).z(25).A(25);
        dialog.S2().F2();
        dialog.S2().h2(diamondButton).j().l().s(70);

        dialog.X2(rootTable);
        dialog.C1(450);
        // The vertical position follows topInset, so an inset of 40 places the dialog at 125.
        dialog.u1((rootTable.A0() / 2f - dialog.R0() / 2f), topInset + 85);
    }

    /**
     * Displays a dialog for restarting the level.
     */
    private void showRestartDialog() {
        new OptionDialog()
                .setOptions(Assets.getString("dialog_restart_game"))
                .setListener(new OptionDialog.OptionListener() {
                    @Override
                    public void onOptionSelected(int index, OptionDialog dialog) {
                        dialog.T2();
                        // There is a single option, so the selected index is not checked.
                        getSnapshotManager().reset();
                    }
                })
                .showOn(rootTable, topInset, topInset + 5);
    }

    /**
     * Displays a dialog for exiting the level.
     */
    private void showExitDialog() {
        new OptionDialog()
                .setOptions(Assets.getString("dialog_exit_game"), Assets.getString("dialog_back_to_home"))
                .setListener(new OptionDialog.OptionListener() {
                    @Override
                    public void onOptionSelected(int index, OptionDialog dialog) {
                        dialog.T2();
                        // Index 0 is the first option, dialog_exit_game, and clears the saved
                        // progress. The second option leaves the level but keeps the save.
                        if (index == 0){
                            context.getProgress().clearSave();
                        }
                        ScreenManager.getInstance().removeScreen(LevelScreen.this);
                    }
                })
                .showOn(rootTable, topInset, topInset + 5);
    }

    /**
     * @return The {@link GameType} for this level.
     */
    public GameType getContext() {
        return context;
    }

    /**
     * @return The index of this level.
     */
    public int getLevelIndex() {
        return levelIndex;
    }

    /**
     * @return The data for this level.
     */
    public T getLevelData() {
        return levelData;
    }
}
