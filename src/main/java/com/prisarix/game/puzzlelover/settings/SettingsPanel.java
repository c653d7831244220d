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

import d.a.a.w.a;
import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import d.a.a.z.a.h;
import d.a.a.z.a.i;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.n;
import app.ui.fx.q;
import app.ui.fx.t;

/**
 * Settings tab content: a profile header, three counters, then a scrolling list of setting rows.
 * The counters are refreshed every frame. The avatar and name are refreshed only when the
 * registered listener's onFinish fires.
 */
public class SettingsPanel extends t {

    private CountRow badgesRow;
    private CountRow diamondsRow;
    private CountRow leaderboardRow;
    private j nameLabel;
    private g_2 avatarImage;
    private t itemContainer;

    public SettingsPanel() {
        h2(buildProfile()).j().B(30).y(40);
        F2();
        h2(buildStatsRow()).j().l().z(20).A(20);
        F2().K(20);
        h2(new n(buildSettingsList())).h().l().M();
    }

    /**
     * Relies on itemContainer having been assigned by buildSettingsList. Calling it before that
     * throws a NullPointerException.
     */
    private void addRow(b_2 row){
        itemContainer.F2().K(10);
        itemContainer.h2(row).j().l().s(100).z(20).A(20);
    }

    private b_2 buildProfile() {
        t profileTable = new t();

        // avatarImage and nameLabel are kept as fields so onFinish can reload them after
        // AvatarScreen stores a new avatar or name.
        avatarImage = new g_2();
        avatarImage.N1(loadAvatar());
        profileTable.h2(new BackedContainer<>(avatarImage, new FadeBackground().setPadding(100))).O(200).m(200);
        profileTable.F2();

        // The label is created empty and its text is set through setLabelFont. onFinish repeats
        // the same setLabelFont call, so keep the weight and size (30) in step in both places.
        nameLabel = WidgetFactory.createLabel(Assets.getTextFont(), "", 30, Settings.getTheme().getTextColor());
        WidgetFactory.setLabelFont(FontWeight.Normal, nameLabel, Settings.getUsername(), 30);
        e_2<j> labelContainer = new e_2<>(nameLabel);
        FadeBackground background = new FadeBackground(Settings.getTheme().getBackgroundColor()).setPadding(15);
        background.setPadding(5, 10, 5, 10);
        labelContainer.u2(background);
        profileTable.h2(labelContainer).K(20);
        profileTable.A1(i.enabled);
        // A tap anywhere on the profile block, not just the avatar, opens AvatarScreen.
        profileTable.s0(new ClickListener() {
            @Override
            public void clicked(f_2 event, float x, float y) {
                ScreenManager.getInstance().pushScreen(new AvatarScreen());
            }
        });
        return profileTable;
    }

    /**
     * Falls back to the bundled "avatar" image when no avatar is stored. Both branches give a
     * 200x200 minimum size, so the layout does not shift when a picture is set.
     */
    private Drawable loadAvatar(){
        a avatar = Settings.getAvatar();
        if (avatar != null){
            Texture texture = new Texture(avatar);
            TextureRegionDrawable drawable = new TextureRegionDrawable(texture);
            drawable.setMinSize(200,200);
            return drawable;
        }
        return WidgetFactory.createSizedDrawable("avatar", 200, 200);
    }

    private b_2 buildBgmRow() {
        return buildActionRow("setting_bgm", new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().pushScreen(new SettingsScreen());
            }
        });
    }

    private b_2 buildActionRow(String messageFormatKey, Runnable onClick) {
        t row = newRowTable();
        j label = WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(messageFormatKey), 30, Settings.getTheme().getTextColor());
        row.h2(label).j().o();
        // Dark themes use the white indicator so it stays visible on a dark row background.
        String icon = Settings.getTheme().dark ? "indicator-white" : "indicator";
        row.h2(WidgetFactory.createImage(icon, 60)).K(20);
        row.A1(i.enabled);
        row.s0(new ClickListener(){
            @Override
            public void clicked(f_2 event, float x, float y) {
                // onClick may be null. The row then still reacts to taps but runs nothing.
                super.clicked(event, x, y);
                if (onClick != null){
                    onClick.run();
                }
            }
        });
        return row;
    }

    private b_2 buildContactRow() {
        return buildActionRow("contact_us", new Runnable() {
            @Override
            public void run() {
                Settings.host.openUrl(Assets.getString("contact_us_url"));
            }
        });
    }

    /**
     * The order of the addRow calls is the order the rows appear on screen.
     */
    private t buildSettingsList() {
        itemContainer = new t();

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

    private b_2 buildFeedbackRow() {
        return buildActionRow("setting_feedback", new Runnable() {
            @Override
            public void run() {
                Settings.host.exit();
            }
        });
    }

    private t newRowTable() {
        t t = new t();
        t.G2(new FadeBackground(Settings.getTheme().getBackgroundColor()).setPadding(10));
        t.C2(20, 40, 20, 40);
        return t;
    }

    private b_2 buildStatsRow(){
        t statsTable = newRowTable();

        badgesRow = new CountRow("badges_menu", "setting_medal_badges");
        diamondsRow = new CountRow("diamonds_menu", "setting_medal_diamonds");
        leaderboardRow = new CountRow("leaderboard_menu", "setting_medal_passed_levels");

        statsTable.h2(badgesRow).j();
        statsTable.h2(diamondsRow).j();
        statsTable.h2(leaderboardRow).j();

        return statsTable;
    }

    private b_2 buildMusicRow() {
        // The volume is written on every change event, so dragging stores each intermediate value,
        // not just the final one.
        return buildSliderRow("setting_bg_music", Settings.getMusicVolume(), new Receiver<q>() {
            @Override
            public void accept(q slider) {
                Settings.setMusicVolume(slider.S1());
            }
        });
    }

    private b_2 buildPrivacyRow() {
        return buildActionRow("privacy_policy", new Runnable() {
            @Override
            public void run() {
                Settings.host.openUrl(Assets.getString("privacy_policy_url"));
            }
        });
    }

    /**
     * defValue is read once when the row is built. A later change to the stored value made
     * elsewhere does not move this slider.
     */
    private b_2 buildSliderRow(String format, float defValue, Receiver<q> onValueChange) {
        t row = newRowTable();
        row.h2(WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(format), 30, Settings.getTheme().getTextColor()));
        q slider = createSlider();
        slider.X1(defValue);
        slider.s0(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, b_2 actor) {
                onValueChange.accept(slider);
            }
        });
        row.h2(slider).j().C().O(300).m(20).K(20);
        return row;
    }

    private b_2 buildShareRow() {
        return buildActionRow("setting_share", new Runnable() {
            @Override
            public void run() {
                Settings.host.copyText(Assets.getFormattedString("share_content_app", Settings.host.getLanguage()));
            }
        });
    }

    private q createSlider(){
        q.b_2 sliderStyle = new q.b_2();
        sliderStyle.a = new FadeBackground(Color.CLEAR);
        // The part of the track before the knob is green and the part after it is grey. Both share
        // the same minimum height (10) and insets (20 each side) so the two halves line up.
        FadeBackground knobBefore = new FadeBackground(Color.valueOf("#5CC663")).setPadding(5).setMinimumHeight(10);
        knobBefore.setInsetLeft(20);
        knobBefore.setInsetRight(20);
        sliderStyle.e = knobBefore;

        FadeBackground knobAfter = new FadeBackground(Color.valueOf("#C8C8C8")).setPadding(5).setMinimumHeight(10);
        knobAfter.setInsetLeft(20);
        knobAfter.setInsetRight(20);
        sliderStyle.g = knobAfter;
        sliderStyle.c = WidgetFactory.createSizedDrawable("icon_slider_knob", 60, 60);

        // Range 0 to 1 in 0.01 steps gives 101 positions. The volumes passed in as defValue must
        // be fractions in this range.
        q slider = new q(0f, 1f, 0.01f, false, sliderStyle);
        // Touch events on the slider are stopped here.
        slider.s0(new d.a.a.z.a.g_2() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                event.o();
                return false;
            }

            @Override
            public void j(f_2 event, float x, float y, int pointer) {
                event.o();
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                event.o();
            }
        });
        return slider;
    }

    private b_2 buildSoundRow() {
        return buildSliderRow("setting_sound_effect", Settings.getSoundVolume(), new Receiver<q>() {
            @Override
            public void accept(q slider) {
                Settings.setSoundVolume(slider.S1());
            }
        });
    }

    /**
     * Same pattern as buildSliderRow: the initial state is read once, and the callback runs on
     * every change event.
     */
    private b_2 buildToggleRow(String format, boolean defToggle, Receiver<ToggleSwitch> onToggle) {
        t row = newRowTable();
        row.h2(WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(format), 30, Settings.getTheme().getTextColor()));
        ToggleSwitch toggleSwitch = new ToggleSwitch();
        toggleSwitch.setOn(defToggle);
        toggleSwitch.s0(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, b_2 actor) {
                onToggle.accept(toggleSwitch);
            }
        });
        row.h2(toggleSwitch).j().C().O(120).m(60).K(20);
        return row;
    }

    private b_2 buildTermsRow() {
        return buildActionRow("terms_service", new Runnable() {
            @Override
            public void run() {
                Settings.host.openUrl(Assets.getString("terms_service_url"));
            }
        });
    }

    private b_2 buildThemeRow() {
        return buildActionRow("setting_theme", new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().pushScreen(new ThemeScreen());
            }
        });
    }

    private b_2 buildVibrationRow() {
        return buildToggleRow("setting_vibrator", Settings.isSoundOn(), new Receiver<ToggleSwitch>() {
            @Override
            public void accept(ToggleSwitch toggleSwitch) {
                Settings.setSoundOn(toggleSwitch.isOn());
            }
        });
    }

    /**
     * The counters are re-read every frame, so values changed on other screens show up without
     * rebuilding the panel.
     */
    @Override
    public void p0(float delta) {
        super.p0(delta);
        // A total of zero is passed through as is, so setCount shows "---" for it.
        badgesRow.setCount(LevelStats.getTotalCapacity());
        diamondsRow.setCount(Settings.getCoins());
        leaderboardRow.setCount(LevelStats.getTotalCount());
    }

    @Override
    protected void z1(h parent) {
        super.z1(parent);
        // A null parent means there is no LevelGroup to register with.
        if (parent == null) return;

        // The cast assumes the panel is only ever added to a LevelGroup. Any other parent throws a
        // ClassCastException. Each non-null call registers one more listener.
        LevelGroup lg = (LevelGroup) parent;

        lg.addManaged(new GameListener() {
            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinish() {
                // Reloads what AvatarScreen stored when it exited, so the header matches the saved
                // avatar and name.
                avatarImage.N1(loadAvatar());
                WidgetFactory.setLabelFont(FontWeight.Normal, nameLabel, Settings.getUsername(), 30);
            }

            @Override
            public void onResult(int requestCode, int resultCode) {

            }

            @Override
            public void onReset() {

            }
        });
    }

    /**
     * A vertical stack of icon, count and caption. The count starts empty until setCount is first
     * called from the panel's per-frame update.
     */
    public static class CountRow extends t{
        private final j valueLabel;

        public CountRow(String icon, String title){
            h2(WidgetFactory.createImage(icon, 100));
            F2().B(-10);
            valueLabel = WidgetFactory.createLabel(Assets.getFont(), "", 40, Settings.getTheme().getTextColor());
            h2(valueLabel);
            F2();
            h2(WidgetFactory.createLabel(Assets.getTextFont(), Assets.getString(title), 20, Color.GRAY));
        }

        // A count of zero is shown as "---".
        public void setCount(int count){
            if (count == 0) {
                valueLabel.U1("---");
            }else {
                valueLabel.U1(String.valueOf(count));
            }
        }
    }
}
