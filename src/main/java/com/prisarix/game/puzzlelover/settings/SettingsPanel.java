/*
 * Builds the settings tab as a vertical Table: a profile header, a row of three CountRows and a
 * scrolling list. Each list row comes from buildActionRow, buildSliderRow or buildToggleRow. All
 * three start from newRowTable's themed background and either write changes straight into Settings
 * or call Settings.host. The constructor must call buildStatsRow and buildSettingsList because
 * they assign the fields that act and addRow use. setStage expects its parent to be a LevelGroup
 * and registers the listener that reloads the profile. Tapping the profile pushes an AvatarScreen.
 */
package com.prisarix.game.puzzlelover.settings;

import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.prisarix.game.puzzlelover.screen.GameListener;
import com.prisarix.game.puzzlelover.ui.level.LevelGroup;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.widget.ToggleSwitch;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Settings tab content: a profile header, three counters, then a scrolling list of setting rows.
 * The counters are refreshed every frame. The avatar and name are refreshed only when the
 * registered listener's onShow fires.
 */
public class SettingsPanel extends Table {

    /**
     * The three counter fields are assigned in buildStatsRow during construction, and act reads
     * them every frame.
     */
    private CountRow badgesRow;
    private CountRow diamondsRow;
    private CountRow leaderboardRow;
    private Label nameLabel;
    private Image avatarImage;
    /**
     * The stored avatar's texture, freed when onShow loads the avatar again.
     */
    private Texture avatarTexture;
    /**
     * Assigned at the start of buildSettingsList, and addRow depends on it, so addRow only works
     * after that point.
     */
    private Table itemContainer;

    public SettingsPanel() {
        add(buildProfile()).expandX().padTop(30).padBottom(40);
        row();
        add(buildStatsRow()).expandX().fillX().padLeft(20).padRight(20);
        row().space(20);
        // expand gives the list all the remaining height, and the ScrollPane scrolls when the ten
        // rows need more than that.
        add(new ScrollPane(buildSettingsList())).expand().fillX().top();
    }

    /**
     * Each row gets 10 units of space above it, at least 100 units of height and 20 units of side
     * padding.
     */
    private void addRow(Actor row){
        itemContainer.row().space(10);
        itemContainer.add(row).expandX().fillX().minHeight(100).padLeft(20).padRight(20);
    }

    private Actor buildProfile() {
        Table profileTable = new Table();

        // avatarImage and nameLabel are kept as fields so onShow can reload them after
        // AvatarScreen stores a new avatar or name.
        avatarImage = new Image();
        // On this first call avatarTexture is still null, so loadAvatar has nothing to dispose.
        avatarImage.setDrawable(loadAvatar());
        profileTable.add(new BackedContainer<>(avatarImage, new FadeBackground().setPadding(100))).width(200).height(200);
        profileTable.row();

        // The label is created empty and its text is set through setLabelFont. onShow repeats
        // the same setLabelFont call, so keep the weight and size (30) in step in both places.
        nameLabel = WidgetFactory.createLabel(Assets.getTextFont(), "", 30, Settings.getTheme().getTextColor());
        WidgetFactory.setLabelFont(FontWeight.Normal, nameLabel, Settings.getUsername(), 30);
        Container<Label> labelContainer = new Container<>(nameLabel);
        FadeBackground background = new FadeBackground(Settings.getTheme().getBackgroundColor()).setPadding(15);
        background.setPadding(5, 10, 5, 10);
        labelContainer.setBackground(background);
        profileTable.add(labelContainer).space(20);
        // A Table only passes touches to its children by default. Enabling touch lets taps in the
        // gaps of the header also reach this listener.
        profileTable.setTouchable(Touchable.enabled);
        profileTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A new AvatarScreen is pushed on each tap. Its saved changes show here only when
                // onShow reloads the avatar and name.
                ScreenManager.getInstance().pushScreen(new AvatarScreen());
            }
        });
        return profileTable;
    }

    /**
     * Works like AvatarScreen.toAvatarDrawable: the previous texture is disposed before the stored
     * avatar loads again. Both callers set the result on avatarImage at once. A null avatar gives
     * the 200 by 200 "avatar" asset.
     */
    private Drawable loadAvatar(){
        FileHandle avatar = Settings.getAvatar();
        if (avatar != null){
            if (avatarTexture != null) avatarTexture.dispose();
            Texture texture = avatarTexture = new Texture(avatar);
            TextureRegionDrawable drawable = new TextureRegionDrawable(texture);
            drawable.setMinSize(200,200);
            return drawable;
        }
        return WidgetFactory.createSizedDrawable("avatar", 200, 200);
    }

    /**
     * The BGM row opens a SettingsScreen on top of the current screen.
     */
    private Actor buildBgmRow() {
        return buildActionRow("setting_bgm", new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().pushScreen(new SettingsScreen());
            }
        });
    }

    /**
     * The title sits at the left and the indicator icon at the right. The whole row is one click
     * target that runs onClick. A null onClick leaves the row clickable but doing nothing.
     */
    private Actor buildActionRow(String titleKey, Runnable onClick) {
        Table row = newRowTable();
        Label label = WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(titleKey), 30, Settings.getTheme().getTextColor());
        row.add(label).expandX().left();
        // The icon is picked once from the theme's dark flag when the row is built, so a later
        // theme change does not update it.
        String icon = Settings.getTheme().dark ? "indicator-white" : "indicator";
        row.add(WidgetFactory.createImage(icon, 60)).space(20);
        row.setTouchable(Touchable.enabled);
        row.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Calls the base ClickListener first, then runs the row's action.
                super.clicked(event, x, y);
                if (onClick != null){
                    onClick.run();
                }
            }
        });
        return row;
    }

    private Actor buildContactRow() {
        return buildActionRow("contact_us", new Runnable() {
            @Override
            public void run() {
                Settings.host.openUrl(Assets.getString("contact_us_url"));
            }
        });
    }

    /**
     * The order of these addRow calls is the order the rows appear on screen.
     */
    private Table buildSettingsList() {
        itemContainer = new Table();

        addRow(buildSoundRow());
        addRow(buildMusicRow());
        addRow(buildVibrationRow());
        addRow(buildBgmRow());
        addRow(buildThemeRow());
        addRow(buildFeedbackRow());
        addRow(buildShareRow());
        addRow(buildPrivacyRow());
        addRow(buildTermsRow());
        addRow(buildContactRow());

        return itemContainer;
    }

    private Actor buildFeedbackRow() {
        return buildActionRow("setting_feedback", new Runnable() {
            @Override
            public void run() {
                Settings.host.rate();
            }
        });
    }

    /**
     * Each row gets its own FadeBackground in the current theme's background color. pad(top, left,
     * bottom, right) here gives 20 above and below and 40 at the sides.
     */
    private Table newRowTable() {
        Table t = new Table();
        t.setBackground(new FadeBackground(Settings.getTheme().getBackgroundColor()).setPadding(10));
        t.pad(20, 40, 20, 40);
        return t;
    }

    /**
     * All three counters use expandX, so they share any extra width equally.
     */
    private Actor buildStatsRow(){
        Table statsTable = newRowTable();

        // The first argument is an image name and the second a string key for the caption.
        badgesRow = new CountRow("badges_menu", "setting_medal_badges");
        diamondsRow = new CountRow("diamonds_menu", "setting_medal_diamonds");
        leaderboardRow = new CountRow("leaderboard_menu", "setting_medal_passed_levels");

        statsTable.add(badgesRow).expandX();
        statsTable.add(diamondsRow).expandX();
        statsTable.add(leaderboardRow).expandX();

        return statsTable;
    }

    private Actor buildMusicRow() {
        // The slider starts at the stored music volume, and every change is written to Settings
        // straight away.
        return buildSliderRow("setting_bg_music", Settings.getMusicVolume(), new Receiver<Slider>() {
            @Override
            public void accept(Slider slider) {
                Settings.setMusicVolume(slider.getValue());
            }
        });
    }

    private Actor buildPrivacyRow() {
        return buildActionRow("privacy_policy", new Runnable() {
            @Override
            public void run() {
                Settings.host.openUrl(Assets.getString("privacy_policy_url"));
            }
        });
    }

    /**
     * setValue runs before the ChangeListener is added, so setting the starting value does not
     * write it back through onValueChange.
     */
    private Actor buildSliderRow(String titleKey, float defValue, Receiver<Slider> onValueChange) {
        Table row = newRowTable();
        row.add(WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(titleKey), 30, Settings.getTheme().getTextColor()));
        Slider slider = createSlider();
        slider.setValue(defValue);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onValueChange.accept(slider);
            }
        });
        // The slider is fixed at 300 by 20 and pushed to the row's right edge.
        row.add(slider).expandX().right().width(300).height(20).space(20);
        return row;
    }

    private Actor buildShareRow() {
        return buildActionRow("setting_share", new Runnable() {
            @Override
            public void run() {
                // The share text is formatted from the "share_content_app" string with the store
                // URL from Settings.host.
                Settings.host.shareText(Assets.format("share_content_app", Settings.host.getStoreUrl()));
            }
        });
    }

    /**
     * Builds a horizontal slider from 0 to 1. Its filled and unfilled tracks are inset 20 units at
     * each end, and the knob image is 60 by 60.
     */
    private Slider createSlider(){
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = new FadeBackground(Color.CLEAR);
        FadeBackground knobBefore = new FadeBackground(Color.valueOf("#5CC663")).setPadding(5).setMinimumHeight(10);
        knobBefore.setInsetLeft(20);
        knobBefore.setInsetRight(20);
        sliderStyle.knobBefore = knobBefore;

        FadeBackground knobAfter = new FadeBackground(Color.valueOf("#C8C8C8")).setPadding(5).setMinimumHeight(10);
        knobAfter.setInsetLeft(20);
        knobAfter.setInsetRight(20);
        sliderStyle.knobAfter = knobAfter;
        sliderStyle.knob = WidgetFactory.createSizedDrawable("icon_slider_knob", 60, 60);

        // Steps of 0.01 give 101 positions, so a stored volume of 0.5 puts the knob at the middle.
        Slider slider = new Slider(0f, 1f, 0.01f, false, sliderStyle);
        // Touch events on the slider are stopped here.
        slider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.stop();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
            }
        });
        return slider;
    }

    private Actor buildSoundRow() {
        return buildSliderRow("setting_sound_effect", Settings.getSoundVolume(), new Receiver<Slider>() {
            @Override
            public void accept(Slider slider) {
                Settings.setSoundVolume(slider.getValue());
            }
        });
    }

    /**
     * setOn runs before the ChangeListener is added, so the starting state is not written back
     * through onToggle.
     */
    private Actor buildToggleRow(String titleKey, boolean defToggle, Receiver<ToggleSwitch> onToggle) {
        Table row = newRowTable();
        row.add(WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(titleKey), 30, Settings.getTheme().getTextColor()));
        ToggleSwitch toggleSwitch = new ToggleSwitch();
        toggleSwitch.setOn(defToggle);
        toggleSwitch.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onToggle.accept(toggleSwitch);
            }
        });
        row.add(toggleSwitch).expandX().right().width(120).height(60).space(20);
        return row;
    }

    private Actor buildTermsRow() {
        return buildActionRow("terms_service", new Runnable() {
            @Override
            public void run() {
                Settings.host.openUrl(Assets.getString("terms_service_url"));
            }
        });
    }

    private Actor buildThemeRow() {
        return buildActionRow("setting_theme", new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().pushScreen(new ThemeScreen());
            }
        });
    }

    private Actor buildVibrationRow() {
        return buildToggleRow("setting_vibrator", Settings.isVibrationOn(), new Receiver<ToggleSwitch>() {
            @Override
            public void accept(ToggleSwitch toggleSwitch) {
                Settings.setVibrationOn(toggleSwitch.isOn());
            }
        });
    }

    @Override
    public void act(float delta) {
        // super.act runs first so the children update, then the three counts are read again from
        // LevelStats and Settings.
        super.act(delta);
        badgesRow.setCount(LevelStats.getTotalCompletedChapters());
        diamondsRow.setCount(Settings.getCoins());
        leaderboardRow.setCount(LevelStats.getTotalPassedCount());
    }

    @Override
    protected void setStage(Stage parent) {
        super.setStage(parent);
        // setStage is also called with null when the panel leaves a stage, and nothing is
        // registered in that case.
        if (parent == null) return;

        // Assumes any stage holding this panel is a LevelGroup; any other Stage throws
        // ClassCastException here.
        LevelGroup levelGroup = (LevelGroup) parent;

        levelGroup.addManaged(new GameListener() {
            @Override
            public void onHide() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onShow() {
                // Reloads the avatar and name so that changes saved by AvatarScreen show when the
                // panel is shown again.
                avatarImage.setDrawable(loadAvatar());
                WidgetFactory.setLabelFont(FontWeight.Normal, nameLabel, Settings.getUsername(), 30);
            }

            @Override
            public void onResize(int width, int height) {

            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Stacks an icon, a value label and a gray caption. The -10 top padding pulls the value up
     * against the icon.
     */
    public static class CountRow extends Table{
        private final Label valueLabel;

        public CountRow(String icon, String title){
            add(WidgetFactory.createImage(icon, 100));
            row().padTop(-10);
            valueLabel = WidgetFactory.createLabel(Assets.getFont(), "", 40, Settings.getTheme().getTextColor());
            add(valueLabel);
            row();
            add(WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(title), 20, Color.GRAY));
        }

        // A count of zero is shown as "---".
        public void setCount(int count){
            if (count == 0) {
                valueLabel.setText("---");
            }else {
                // For example, a count of 12 shows as "12".
                valueLabel.setText(String.valueOf(count));
            }
        }
    }
}
