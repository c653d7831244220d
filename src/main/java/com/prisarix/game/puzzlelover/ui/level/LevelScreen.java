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
import com.prisarix.game.puzzlelover.ui.widget.QuickAdPanel;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.robining.libgdx.widgets.VImageTextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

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
    private final Stage rootStage;                                  // The root UI container.
    private final Cell<?> headerPanel;                              // The top panel for displaying level info.
    private final Cell<?> contentCell;                          // Cell for the level's main content.
    private volatile long startTime = -1;                           // The timestamp when the level starts.
    private volatile long pauseStartTime = -1;                      // The timestamp when the level is paused.
    private volatile long pausedDuration;                           // Total time the level has been paused.
    private Outcome result = Outcome.CANCELED;                      // The final result of the level (e.g., completed, failed).
    private final Cell<?> footerPanel;                              // Cell reference to the footer panel holding the action bar.
    private float topInset;                                         // Top inset for layout adjustments (e.g., for the banner ad).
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
        rootStage = new DesignStage();
        addActor(rootStage);

        // Content table to hold the header, main layout, and footer.
        Table contentTable = new Table();

        contentTable.add(new MirrorWidget());
        contentTable.row();

        rootStage.addActor(contentTable);

        contentTable.setFillParent(true);

        // Header panel setup.
        headerPanel = contentTable.add().expandX().fillX().padLeft(10).padRight(10);
        contentTable.row();

        // Main content area for level-specific UI.
        contentCell = contentTable.add().expand().fill();
        contentTable.row().height(115);

        // Footer panel for the action bar.
        footerPanel = contentTable.add().expandX().fillX();

        // Handle top inset for the banner.
        if (SyncManager.getInstance().isBannerReady()) {
            // The inset is computed once from the banner height. Dialogs opened later keep
            // this offset even after the banner is gone.
            topInset = Settings.pixelsToScaled(SyncManager.getInstance().getBannerHeight());
            hasTopInset = true;
            contentTable.row();
            contentTable.add().expandX().height(topInset);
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
        headerPanel.setActor(createInfoPanel());
        footerPanel.setActor(createActionBar());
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
    protected Cell<?> setMainContent(Actor content) {
        contentCell.setActor(content);
        return contentCell;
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
            pauseStartTime = Settings.host.getTimeMillis();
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
                long currentPauseDuration = Settings.host.getTimeMillis() - pauseStartTime;
                pausedDuration += currentPauseDuration;
                // The marker is reset so a repeated resume() cannot add the same pause twice.
                pauseStartTime = -1;
            }
        }
    }

    /**
     * Records the start time of the level, shows the banner and posts the count event.
     */
    @Override
    public void show() {
        super.show();
        // hasTopInset is fixed at construction, so this showBanner(true) runs only for screens built
        // while a banner was ready.
        if (hasTopInset) {
            SyncManager.getInstance().showBanner(true, null);
        }
        // elapsedTime() measures from this timestamp. It stays -1 until show() has run.
        startTime = Settings.host.getTimeMillis();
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
        Settings.getPrefs().flush();
    }

    /**
     * Renders the screen.
     *
     * @param delta The frame delta.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
    }

    /**
     * Called when the game is successfully completed.
     *
     * @param region The region recorded with the completed level.
     */
    @Override
    public void onLevelPassed(TextureRegion region) {
        // The outcome is set before the screen is removed. onLevelFailed() sets FAILED instead, and if
        // neither runs, hide() posts CANCELED.
        result = Outcome.PASSED;
        context.getProgress().passLevel(levelIndex, region, elapsedTime());
        // The board calls this while this screen's stage is drawing; removing the screen disposes
        // that stage, so it waits for the end of the frame.
        Gdx.app.postRunnable(() -> ScreenManager.getInstance().removeScreen(this));
    }

    /**
     * Marks the level as failed.
     */
    @Override
    public void onLevelFailed() {
        result = Outcome.FAILED;
    }

    /**
     * Handles the hide event. Hides the banner and posts the final result event.
     */
    @Override
    public void hide() {
        super.hide();
        SyncManager.getInstance().showBanner(false, null);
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
        return Settings.host.getTimeMillis() - startTime - pausedDuration;
    }

    /**
     * Creates the main information panel for the header.
     *
     * @return The actor for the info panel.
     */
    private Actor createInfoPanel() {
        Stack infoPanel = new Stack();
        Table animatedLayer = new Table();
        infoPanel.add(animatedLayer);

        animatedLayer.add(new AnimatedCountPanel()).expandX().height(50).left();

        Table scrollingTextLayer = new Table();
        // For example, level number 3 of a count of 120 shows "3/120".
        Label levelInfoLabel = WidgetFactory.createWeightedLabel(context.getProgress().getNumberInChapter(levelIndex) +
                "/" + context.getProgress().getChapterSize(levelIndex), FontWeight.Medium, Settings.getTheme().getTextColor(), 30);
        Container<Label> frame = new Container<>(levelInfoLabel);
        BaseDrawable frameBackground = new FadeBackground()
                .setFillColor(Settings.getTheme().getFillColor()).setPadding(20);
        frameBackground.setPadding(3, 15, 3, 15);
        frame.setBackground(frameBackground);
        scrollingTextLayer.add(frame).expand().center();
        infoPanel.add(scrollingTextLayer);
        return infoPanel;
    }

    /**
     * Creates the action bar at the bottom of the screen.
     *
     * @return The actor for the action bar.
     */
    private Actor createActionBar() {
        Table actionBar = new Table();
        actionBar.setClip(true);
        FadeBackground background = new FadeBackground(Settings.getTheme().getBackgroundColor());
        actionBar.setBackground(background);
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

        actionBar.add(createOperationButton("game_op_new", iconNew, actor -> {
            Completable game = getGame();
            // New game and undo are refused with the hint toast while the game reports
            // isHintActive(). A null game skips this check.
            if (game != null && game.isHintActive()) {
                Settings.host.showToast(Assets.getString("tips_not_allow_back_when_hinting"));
                return;
            }
            showRestartDialog();
        })).uniform().expand().fill();

        actionBar.add(createOperationButton("game_op_undo", iconUndo, actor -> {
            Completable game = getGame();
            if (game != null && game.isHintActive()) {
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
        })).uniform().expand().fill();

        // Hint or skip is chosen once, when the bar is built. If the game was null then, the
        // button stays skip for the whole screen.
        boolean hintMode = getGame() != null;
        actionBar.add(createOperationButton(hintMode ? "game_op_tips" : "game_op_skip",
                hintMode ? iconHint : iconSkip, actor -> showHintDialog(hintMode, context.getLimit()))).uniform().expand().fill();
        actionBar.add(createQuickAdPanel()).uniform().expand().fill();
        actionBar.add(createOperationButton("game_op_menu", iconMenu, actor -> showExitDialog())).uniform().expand().fill();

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
    private Actor createOperationButton(String textKey, String iconKey, Receiver<Image> receiver) {
        VImageTextButton.ImageTextButtonStyle textButtonStyle = new VImageTextButton.ImageTextButtonStyle();

        textButtonStyle.fontColor = Settings.getTheme().getTextColor();
        textButtonStyle.font = Assets.getFont();
        // The icon is sized 60 by 60.
        textButtonStyle.imageUp = WidgetFactory.createSizedDrawable(iconKey, 60, 60);
        VImageTextButton button = new VImageTextButton(Assets.getString(textKey), textButtonStyle);
        button.getLabel().setFontScale(Assets.getFontScale(20));
        button.getImageCell().maxHeight(60);
        button.getImageCell().maxWidth(60);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                receiver.accept(button.getImage());
            }
        });
        return button;
    }

    /**
     * Creates the widget placed between the hint and menu buttons.
     *
     * @return A new actor for the action bar.
     */
    private Actor createQuickAdPanel() {
        return new QuickAdPanel();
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
        if (hintMode && getGame().isHintActive()) {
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
                    // In skip mode progress is updated first, then the screen is removed, so the
                    // screen below never shows with the skipped level still saved. On the last
                    // level of a chapter the skip passes false, the save is cleared and a toast is
                    // shown.
                    if (context.getProgress().isLastInChapter(levelIndex)) {
                        context.getProgress().completeLevel(levelIndex, false);
                        Settings.clearSavedGame();
                        Settings.host.showToast(Assets.getString("tips_is_last_level"));
                    } else {
                        context.getProgress().completeLevel(levelIndex, true);
                    }
                    ScreenManager.getInstance().removeScreen(LevelScreen.this);
                }
            }
        };

        BaseDrawable bgDrawable = new NinePatchDrawable(Assets.getSkin().getPatch("bg_dialog_hint"));
        bgDrawable.setPadding(0, 0, 45, 0);
        bgDrawable.setMinSize(0,0);

        final BaseDialog dialog = new BaseDialog();
        dialog.setBackground(bgDrawable);
        ImageTextButton.ImageTextButtonStyle textButtonStyle = new ImageTextButton.ImageTextButtonStyle();

        textButtonStyle.imageUp =  WidgetFactory.createSizedDrawable("ads_action", 50f, 50f);
        textButtonStyle.font = Assets.getFont();
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.disabledFontColor = Color.GRAY;
        final ImageTextButton adButton = new ImageTextButton(Assets.getString("game_hint_or_skip_use_advert"), textButtonStyle);
        adButton.getLabel().setFontScale(Assets.getFontScale(25));
        adButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (adButton.isDisabled()) return;
                dialog.hide();

                // onConfirm runs only when the rewarded ad finishes with true. The started and failed
                // callbacks do nothing.
                SyncManager.getInstance().showRewardedAd(new SyncService.SyncListener() {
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
        adButton.setDisabled(!SyncManager.getInstance().isRewardedAdReady());
        adButton.getLabelCell().padLeft(15f);

        final Table tipsTable = new Table();
        tipsTable.setBackground(new FadeBackground(Assets.getSkin().getColor("game_block_bg")));


        textButtonStyle = new ImageTextButton.ImageTextButtonStyle();

        textButtonStyle.imageUp =  WidgetFactory.createSizedDrawable("d0_3d", 50f, 50f);
        textButtonStyle.font = Assets.getFont();
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.disabledFontColor = Color.GRAY;
        final ImageTextButton diamondButton = new ImageTextButton(
                Assets.format("game_hint_or_skip_use_diamond", cost), textButtonStyle);
        diamondButton.getLabelCell().padLeft(15f);
        diamondButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (diamondButton.isDisabled()) return;
                dialog.hide();
                // Coins are spent before onConfirm runs. In skip mode that removes this screen.
                Settings.spendCoins(cost);
                onConfirm.run();
            }
        });
        diamondButton.getLabel().setFontScale(Assets.getFontScale(25));

        diamondButton.setDisabled(Settings.getCoins() < cost);

        dialog.getContentTable().add(adButton).expandX().fillX().minHeight(70);
        dialog.getContentTable().row();
        dialog.getContentTable().add(tipsTable).expandX().fillX().height(1).padLeft(25).padRight(25);
        dialog.getContentTable().row();
        dialog.getContentTable().add(diamondButton).expandX().fillX().minHeight(70);

        dialog.show(rootStage);
        dialog.setWidth(450);
        // The vertical position follows topInset, so an inset of 40 places the dialog at 125.
        dialog.setPosition((rootStage.getWidth() / 2f - dialog.getWidth() / 2f), topInset + 85);
    }

    /**
     * Displays a dialog for restarting the level.
     */
    private void showRestartDialog() {
        new OptionDialog()
                .addOptions(Assets.getString("dialog_restart_game"))
                .setListener(new OptionDialog.OptionListener() {
                    @Override
                    public void onOptionSelected(int index, OptionDialog dialog) {
                        dialog.hide();
                        // There is a single option, so the selected index is not checked.
                        getSnapshotManager().reset();
                    }
                })
                .showFromBottom(rootStage, topInset, topInset + 5);
    }

    /**
     * Displays a dialog for exiting the level.
     */
    private void showExitDialog() {
        new OptionDialog()
                .addOptions(Assets.getString("dialog_exit_game"), Assets.getString("dialog_back_to_home"))
                .setListener(new OptionDialog.OptionListener() {
                    @Override
                    public void onOptionSelected(int index, OptionDialog dialog) {
                        dialog.hide();
                        // Index 0 is the first option, dialog_exit_game, and clears the saved
                        // progress. The second option leaves the level but keeps the save.
                        if (index == 0){
                            Settings.clearSavedGame();
                        }
                        ScreenManager.getInstance().removeScreen(LevelScreen.this);
                    }
                })
                .showFromBottom(rootStage, topInset, topInset + 5);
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
