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

import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import d.a.a.z.a.i;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.n;
import app.ui.fx.s;
import app.ui.fx.t;

/**
 * Lists every ThemeType as a tappable banner. Picking one stores it and rebuilds the whole screen
 * in the new colours.
 */
public class ThemeScreen extends GameScreen {

    private final DesignStage background2;

    public ThemeScreen(){
        background2 = new DesignStage();
        addLayer(background2);
        buildContent();
    }

    private b_2 buildThemeList() {
        t themeTable = new t();
        themeTable.B2(20);

        // One option per enum constant, in declaration order. Adding a ThemeType adds a row here
        // with no other change.
        for (ThemeType theme : ThemeType.values()){
            themeTable.F2();
            ThemeOption option = new ThemeOption(theme);
            themeTable.h2(option).j().l().K(30);
        }
        return themeTable;
    }

    private b_2 buildThemeHeader(){
        t header = new t();
        s content = new s();

        j label = WidgetFactory.createLabel(Assets.getFont(), Assets.getString("setting_theme"), 35, Settings.getTheme().getTextColor());
        label.O1(1);
        content.g2(label);

        header.h2(content).j().l().m(120);
        return header;
    }

    // Rebuilds the whole screen, so a theme change shows at once.
    private void buildContent(){
        // The background and header text colour are taken from the current theme at build time.
        // That is why a theme change must call this method again rather than update widgets in
        // place.
        setBackground(Settings.getTheme().getAccentColor());
        background2.i0();

        t root = new t();
        root.f2(true);
        background2.Q(root);

        root.h2(new MirrorWidget()).j().l();
        root.F2();

        root.h2(buildThemeHeader()).j().l();
        root.F2();

        n sp = new n(buildThemeList());
        e_2<n> container = new e_2<>(sp);
        container.y2().j2();

        root.h2(container).h().k();

    }

    private class ThemeOption extends t{

        private final ThemeType theme;
        private final g_2 offIcon;
        private final g_2 onIcon;
        private final e_2<g_2> radioIcon;

        public ThemeOption(ThemeType theme){
            this.theme = theme;
            H2(true);

            boolean dark = theme.dark;
            // Both radio images are created once and swapped per frame. Dark themes use the white
            // variants so the icon shows on their banner.
            offIcon = WidgetFactory.createSizedImage(dark ? "radiooff-white" : "radiooff", 80, 80);
            onIcon = WidgetFactory.createSizedImage(dark ? "radioon-white" : "radioon", 80, 80);

            s stack = new s();
            h2(stack).j().l().s(250);

            e_2<?> container = new BackedContainer<>(theme.createBanner(), new FadeBackground().setPadding(20));
            container.i2();
            stack.g2(container);

            radioIcon = new e_2<>();
            radioIcon.s2().q2(30);
            stack.g2(radioIcon);

            // Only WHITE and BLACK get a caption over the banner. The theme's dark flag picks the
            // light or dark wording.
            if (theme == ThemeType.WHITE || theme == ThemeType.BLACK){
                j label = WidgetFactory.createWeightedLabel(Assets.getString(dark ? "theme_dark" : "theme_light"), FontWeight.Normal, theme.getTextColor(), 35);
                label.O1(1);
                stack.g2(label);

            }

            A1(i.enabled);
            s0(new ClickListener() {
                @Override
                public void clicked(f_2 event, float x, float y) {
                    ThemeType currentTheme = Settings.getTheme();
                    // Tapping the already selected theme does nothing, avoiding a needless
                    // rebuild.
                    if (currentTheme != theme){
                        Settings.setTheme(theme);
                        // The rebuild discards this option as well. The new options are created
                        // fresh and read the new theme.
                        buildContent();
                    }
                }
            });
        }

        @Override
        public void p0(float delta) {
            super.p0(delta);

            // The selection is derived from the stored theme every frame, not kept in a field, so
            // exactly one option shows as selected at all times.
            boolean selected = Settings.getTheme() == theme;
            radioIcon.t2(selected ? onIcon : offIcon);
        }
    }
}
