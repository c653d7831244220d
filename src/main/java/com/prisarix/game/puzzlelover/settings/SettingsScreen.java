/*
 * Builds a settings screen that lists background-music choices as radio rows under a centred
 * header, all inside a DesignStage added to the screen. Each row writes its index to Settings as
 * the music track when clicked. On every act it shows the on icon when the stored track equals its
 * index, so the selection lives only in Settings. show() saves the current music volume in
 * savedVolume and plays at 0.5, and hide() writes the saved value back, so the two are expected as
 * a pair.
 */
package com.prisarix.game.puzzlelover.settings;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Locale;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingsScreen extends GameScreen {

    /**
     * The music volume from before the screen showed, put back when it hides.
     */
    private float savedVolume = 0.5f;

    public SettingsScreen() {
        DesignStage stage = new DesignStage();
        addActor(stage);

        VerticalGroup root = new VerticalGroup();
        // Fill-parent plus expand and fill make the group take the whole stage and stretch each
        // child to its width.
        root.setFillParent(true);
        root.expand().fill();

        root.addActor(new MirrorWidget());

        root.addActor(createBgmHeader());

        // Only the radio list scrolls; the mirror widget and header stay fixed above it.
        root.addActor(new ScrollPane(createRadioList()));

        stage.addActor(root);
    }

    private Actor createRadioList() {
        Table root = new Table();

        // The "random play" row stores -1 as the track, which no numbered row uses, since the
        // numbered rows start at 0.
        Actor cell = new RadioItem(-1, Assets.getString("random_play"));
        root.add(cell).expandX().fillX();

        root.row();
        // Each divider is a table 1 high with only a background, inset 15 from the left.
        root.add(createDivider()).expandX().fillX().height(1.0F).padLeft(15.0F);

        // Labels run 01 to 07, while the stored track index is pos - 1, which runs 0 to 6.
        for (int pos = 1; pos <= 7; pos++) {
            String text = Assets.format("bgm_item_format",
                    String.format(Locale.getDefault(), "%02d", pos));
            root.row();
            root.add(new RadioItem(pos - 1, text)).expandX().fillX();

            root.row();
            root.add(createDivider()).expandX().fillX().height(1.0F).padLeft(15.0F);
        }

        return root;
    }

    private Actor createDivider() {
        Table root = new Table();

        Color color = Settings.getTheme().getTextColor();
        // An alpha of 0.1 turns the theme's text colour into a faint line.
        color.a = 0.1f;

        root.setBackground(new FadeBackground(color));

        return root;
    }

    private Actor createBgmHeader() {
        Table root = new Table();

        final Stack stack = new Stack();

        String text = Assets.getString("setting_bgm");
        Color color = Settings.getTheme().getTextColor();
        Label label = WidgetFactory.createLabel(Assets.getTextFont(), text, 35f, color);
        label.setAlignment(Align.center);
        stack.add(label);

        // The header row has a fixed height of 120 and fills the width, so the centred label sits
        // in the middle.
        root.add(stack).expandX().fillX().height(120f);

        return root;
    }

    @Override
    public void show() {
        super.show();

        // play the music at half volume while this screen is up
        savedVolume = Settings.getMusicVolume();
        Settings.setMusicVolume(0.5f);
    }

    @Override
    public void hide() {
        super.hide();

        // If hide runs without an earlier show, the field's default of 0.5 is written.
        Settings.setMusicVolume(savedVolume);
    }

    /**
     * One selectable row. Its index is the value written to and compared against the Settings music track.
     */
    public static class RadioItem extends Table {
        private final int index;
        private final String label;
        private final Image radioOn;
        private final Image radioOff;
        private final Cell<?> radioIcon;

        public RadioItem(int index, String label) {
            this.index = index;
            this.label = label;
            // The padding is 5 at the top and bottom and 30 at the left and right.
            pad(5, 30f, 5, 30f);

            // A dark theme picks the white icon variants so they stay visible on it.
            boolean dark = Settings.getTheme().dark;

            float r = 70f;
            // Both icons are built once at 70 by 70 and swapped in act, so no images are created
            // each frame.
            radioOff = WidgetFactory.createSizedImage(dark ? "radiooff-white" : "radiooff", r, r);
            radioOn = WidgetFactory.createSizedImage(dark ? "radioon-white" : "radioon", r, r);

            add(WidgetFactory.createLabel(Assets.getTitleFont(), label, 30f,
                    Settings.getTheme().getTextColor())).expandX().fillX();
            // This is an empty cell for the icon; act puts radioOn or radioOff in it.
            radioIcon = add();

            setTouchable(Touchable.enabled);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only stores the index. Every item picks its icon again in act, so the
                    // previously selected row switches off by itself.
                    Settings.setMusicTrack(index);
                }
            });
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // Checked on every act update, so exactly the items whose index equals the stored track
            // show the on icon.
            radioIcon.setActor(Settings.getMusicTrack() == index ? radioOn : radioOff);
        }

        @Override
        public String toString() {
            // The row's text is returned so it can stand for the item wherever it is turned into a
            // string.
            return label;
        }
    }
}
