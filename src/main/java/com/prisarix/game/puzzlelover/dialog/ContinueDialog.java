/*
 * Builds the prompt to resume a saved level described by a Placement. A grey info panel shows the
 * game type's logo, its title, the level's position as "number/count" and a progress bar, and a
 * confirm button sits below it. The position comes from the game type's progress for
 * placement.index. Confirming hides the dialog at once and asks that same progress to load the
 * level at that index. Touching outside dismisses it as in any BaseDialog.
 */
package com.prisarix.game.puzzlelover.dialog;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.geometry.Placement;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.widget.AutoClearTable;
import com.prisarix.game.puzzlelover.ui.widget.ProgressBar;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

/**
 * Offers to finish the last game. It shows the game's logo, the level's number in its chapter
 * over the chapter's size, and a confirm button.
 */
public class ContinueDialog extends BaseDialog {

    public ContinueDialog(final Placement placement) {
        // createDialogStyle made this style object for this instance alone, so the darker stage
        // tint set here affects no other dialog; setStyle applies the change.
        Window.WindowStyle windowStyle = getStyle();
        windowStyle.stageBackground = new FadeBackground(Color.valueOf("#000000aa")).setEnabled(false);
        setStyle(windowStyle);
        final GameType gameType = placement.gameType;
        setBackground(new FadeBackground(Color.WHITE).setPadding(50));
        Table root = new Table();
        // addContent clears the content table, so root is its only child.
        addContent(root).expand().fill();
        Table topInfo = new Table();
        topInfo.setBackground(new FadeBackground(Color.valueOf("f4f5f7")).setPadding(50f));
        topInfo.pad(50f);
        topInfo.add(WidgetFactory.createLabel(Assets.getFont(), Assets.getString("continue_last_game"), 27f, Color.BLACK)).colspan(2).spaceBottom(30f).left();
        topInfo.row();

        // Second row of the info panel: the 150-unit logo in the first column, with the text table
        // beside it under the heading that spans both columns.
        topInfo.add(createProgressIcon(gameType)).size(150f);

        AutoClearTable topInfoText = new AutoClearTable();

        topInfoText.add(WidgetFactory.createLabel(Assets.getFont(),
                gameType.getTitle(), 40f, Color.BLACK)).spaceBottom(20f).expandY().left();
        // Both values come from the game type's progress for the same index; for example, 3 and 10
        // make the label read "3/10".
        int levelCount = gameType.getProgress().getChapterSize(placement.index);
        int levelNumber = gameType.getProgress().getNumberInChapter(placement.index);
        topInfoText.add(WidgetFactory.createLabel(Assets.getFont(),
                levelNumber + "/" + levelCount, 35f, Color.BLACK)).spaceBottom(20f).expandY().left();

        ProgressBar progressBar = new ProgressBar().setShowLabel(false);
        // The total goes first, then the level's number in its chapter.
        progressBar.setValues(levelCount, levelNumber);
        topInfoText.add(progressBar).spaceBottom(20f).expandY().fillX().height(18);
        topInfo.add(topInfoText).spaceBottom(20f).expandY().fillX();

        root.row();
        root.add(topInfo).expandY().fillX();

        TextButton.TextButtonStyle okay = new TextButton.TextButtonStyle();
        okay.font = Assets.getFont();
        okay.fontColor = Color.WHITE;
        okay.up = new FadeBackground(Color.SKY).setPadding(40f);
        okay.disabled = new FadeBackground(Color.LIGHT_GRAY).setPadding(30f);

        TextButton confirmButton = new TextButton(Assets.getString("sure"), okay);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // hide(null) removes the dialog at once, with no fade, before the saved level is
                // loaded.
                hide(null);
                // Runs after the dialog has been removed, so the loaded level is not covered by
                // it.
                gameType.getProgress().loadLevel(placement.index);
            }
        });
        confirmButton.getLabel().setFontScale(Assets.getFontScale(30f));
        root.row();
        root.add(confirmButton).colspan(2).padTop(50f).padBottom(50f).width(300f).height(80f);
        // Only stored here; showIn applies the 600 width after the dialog is shown.
        setPreferredWidth(600f);
    }

    /**
     * Scaling.fit keeps the logo's aspect ratio inside the 150-unit cell, framed by a white
     * background.
     */
    private Actor createProgressIcon(GameType gameType) {
        Image logo = new Image(Assets.getSkin(), gameType.getLogoName());
        logo.setScaling(Scaling.fit);
        Container<Image> container = new Container<>(logo);
        BaseDrawable background = new FadeBackground(Color.WHITE).setPadding(30f);
        // Replaces the 30-unit padding set one line above with 10 on every side, so the logo sits
        // 10 units inside the white frame.
        background.setPadding(10, 10, 10, 10);
        container.setBackground(background);
        return container;
    }
}
