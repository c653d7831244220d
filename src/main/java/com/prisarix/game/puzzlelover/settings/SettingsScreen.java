package com.prisarix.game.puzzlelover.settings;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;

import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import d.a.a.z.a.i;
import app.ui.fx.a0;
import app.ui.fx.c_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.n;
import app.ui.fx.s;
import app.ui.fx.t;

import java.util.Locale;

/**
 * Lists the background music choices: random play, then seven numbered tracks.
 */
public class SettingsScreen extends GameScreen {

    /**
     * Holds 0.5 until hide first stores the current volume, so a show before any hide sets the
     * volume to 0.5.
     */
    private float savedVolume = 0.5f;

    public SettingsScreen() {
        DesignStage group = new DesignStage();
        addStage(group);

        a0 root = new a0();
        root.f2(true);
        root.h2().i2();

        root.J1(new MirrorWidget());

        root.J1(createBgmToggle());

        root.J1(new n(createRadioList()));

        group.Q(root);
    }

    private b_2 createRadioList() {
        t root = new t();

        // Index -1 selects random play.
        b_2 cell = new RadioItem(-1, Assets.getString("random_play"));
        root.h2(cell).j().l();

        root.F2();
        root.h2(createDivider()).j().l().m(1.0F).z(15.0F);

        // Labels run 01 to 07, while the stored level index is pos - 1, which runs 0 to 6.
        for (int pos = 1; pos <= 7; pos++) {
            String text = Assets.getFormatted("bgm_item_format",
                    String.format(Locale.getDefault(), "%02d", pos));
            root.F2();
            root.h2(new RadioItem(pos - 1, text)).j().l();

            root.F2();
            root.h2(createDivider()).j().l().m(1.0F).z(15.0F);
        }

        return root;
    }

    private b_2 createDivider() {
        t root = new t();

        Color color = Settings.getTheme().getTextColor();
        color.a = 0.1f;

        root.G2(new BackedContainer(color));

        return root;
    }

    private b_2 createBgmToggle() {
        t root = new t();

        final s stack = new s();

        String text = Assets.getString("setting_bgm");
        Color color = Settings.getTheme().getTextColor();
        j label = WidgetFactory.createLabel(Assets.getFontLight(), text, 35f, color);
        label.O1(1);
        stack.g2(label);

        root.h2(stack).j().l().m(120f);

        return root;
    }

    @Override
    public void hide() {
        super.hide();

        // play the music at half volume while this screen is up
        savedVolume = Settings.getMusicVolume();
        Settings.setMusicVolume(0.5f);
    }

    @Override
    public void show() {
        super.show();

        Settings.setMusicVolume(savedVolume);
    }

    /**
     * One selectable row. Its index is the value written to and compared against Settings level.
     */
    public static class RadioItem extends t {
        private final int index;
        private final String label;
        private final g_2 radioOn;
        private final g_2 radioOff;
        private final c_2<?> radioIcon;

        public RadioItem(int index, String label) {
            this.index = index;
            this.label = label;
            float v = 5, h = 30f;
            C2(v, h, v, h);

            boolean dark = Settings.getTheme().dark;

            float r = 70f;
            // A dark theme uses the white icon variants.
            radioOff = WidgetFactory.createSizedImage(dark ? "radiooff-white" : "radiooff", r, r);
            radioOn = WidgetFactory.createSizedImage(dark ? "radioon-white" : "radioon", r, r);

            h2(WidgetFactory.createLabel(Assets.getFontBold(), label, 30f,
                    Settings.getTheme().getTextColor())).j().l();
            radioIcon = g2();

            A1(i.enabled);
            s0(new com.badlogic.gdx.scenes.scene2d.utils.d_2() {
                @Override
                public void l(f_2 event, float x, float y) {
                    // Only stores the index. Every item picks its icon again in p0, so the
                    // previously selected row switches off by itself.
                    Settings.setLevel(index);
                }
            });
        }

        @Override
        public void p0(float delta) {
            super.p0(delta);

            // Checked on every p0 update, so exactly the items whose index equals the stored level
            // show the on icon.
            radioIcon.E(Settings.getLevel() == index ? radioOn : radioOff);
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
