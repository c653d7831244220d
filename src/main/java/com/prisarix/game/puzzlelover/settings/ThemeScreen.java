/*
 * Lists one selectable banner for each ThemeType and applies a tapped theme through
 * Settings.setTheme. buildContent rebuilds the whole layout inside the DesignStage. The
 * constructor runs it once, and a ThemeOption click runs it again after changing the theme, so the
 * background, header and options all take the new theme's colors. In act, each ThemeOption
 * compares its theme with the current one every frame to pick its radio icon.
 */
package com.prisarix.game.puzzlelover.settings;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class ThemeScreen extends GameScreen {

    /**
     * The stage is kept so buildContent can clear it and fill it again.
     */
    private final DesignStage stage;

    public ThemeScreen(){
        stage = new DesignStage();
        addActor(stage);
        buildContent();
    }

    /**
     * Adds one option per enum value, in declaration order. row() before each add puts every
     * option on its own line.
     */
    private Actor buildThemeList() {
        Table themeTable = new Table();
        themeTable.pad(20);

        for (ThemeType theme : ThemeType.values()){
            themeTable.row();
            ThemeOption option = new ThemeOption(theme);
            themeTable.add(option).expandX().fillX().space(30);
        }
        return themeTable;
    }

    private Actor buildThemeHeader(){
        Table header = new Table();
        Stack content = new Stack();

        // The header text color comes from the theme current at build time, so only a rebuild
        // changes it.
        Label label = WidgetFactory.createLabel(Assets.getFont(), Assets.getString("setting_theme"), 35, Settings.getTheme().getTextColor());
        label.setAlignment(Align.center);
        content.add(label);

        header.add(content).expandX().fillX().height(120);
        return header;
    }

    // Rebuilds the whole screen, so a theme change shows at once.
    private void buildContent(){
        // stage.clear removes the old root, including every old ThemeOption and its listener,
        // before the new root is added.
        setBackground(Settings.getTheme().getAccentColor());
        stage.clear();

        Table root = new Table();
        root.setFillParent(true);
        stage.addActor(root);

        root.add(new MirrorWidget()).expandX().fillX();
        root.row();

        root.add(buildThemeHeader()).expandX().fillX();
        root.row();

        ScrollPane scrollPane = new ScrollPane(buildThemeList());
        Container<ScrollPane> container = new Container<>(scrollPane);
        // top() with fillX keeps a short list at the top of its area at full width.
        container.top().fillX();

        root.add(container).expand().fill();

    }

    /**
     * An inner class, so its click handler can call the screen's buildContent.
     */
    private class ThemeOption extends Table{

        private final ThemeType theme;
        private final Image offIcon;
        private final Image onIcon;
        private final Container<Image> radioIcon;

        public ThemeOption(ThemeType theme){
            this.theme = theme;
            // Clipping keeps the banner's drawing inside the option's bounds.
            setClip(true);

            boolean dark = theme.dark;
            // The white radio icons are chosen by this option's theme being dark, not by the
            // current theme.
            offIcon = WidgetFactory.createSizedImage(dark ? "radiooff-white" : "radiooff", 80, 80);
            onIcon = WidgetFactory.createSizedImage(dark ? "radioon-white" : "radioon", 80, 80);

            Stack stack = new Stack();
            add(stack).expandX().fillX().minHeight(250);

            Container<?> container = new BackedContainer<>(theme.createBanner(), new FadeBackground().setPadding(20));
            container.fill();
            stack.add(container);

            // Starts empty, and act fills it with onIcon or offIcon.
            radioIcon = new Container<>();
            radioIcon.right().padRight(30);
            stack.add(radioIcon);

            // Only the WHITE and BLACK options get a caption. It reads "theme_dark" or
            // "theme_light" depending on the dark flag and uses that theme's own text color.
            if (theme == ThemeType.WHITE || theme == ThemeType.BLACK){
                Label label = WidgetFactory.createWeightedLabel(Assets.getString(dark ? "theme_dark" : "theme_light"), FontWeight.Normal, theme.getTextColor(), 35);
                label.setAlignment(Align.center);
                stack.add(label);

            }

            setTouchable(Touchable.enabled);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ThemeType currentTheme = Settings.getTheme();
                    // Tapping the theme that is already current does nothing, so no rebuild
                    // happens.
                    if (currentTheme != theme){
                        Settings.setTheme(theme);
                        buildContent();
                    }
                }
            });
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // Checked every frame, so only the option that matches Settings.getTheme() shows the
            // "on" icon.
            boolean selected = Settings.getTheme() == theme;
            radioIcon.setActor(selected ? onIcon : offIcon);
        }
    }
}
