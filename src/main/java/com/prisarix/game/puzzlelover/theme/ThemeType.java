/*
 * Lists the selectable themes, each with a lookup name and a dark flag. Each theme maps to the
 * colors the UI uses: background, fill, text, accent and a pair of border colors. It also makes a
 * banner image for the theme. XMAS shares all of WHITE's colors and differs only in its banner,
 * and fromName turns a stored name back into a theme.
 */
package com.prisarix.game.puzzlelover.theme;

import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

/** Concrete theme types with full color definitions. */
public enum ThemeType {
    WHITE  ("white", false),
    BLACK  ("black", true),
    XMAS   ("xmas", false),;


    /**
     * The key that fromName compares against with exact, case-sensitive equals.
     */
    public final String name;
    /**
     * True only for BLACK.
     */
    public final boolean dark;

    ThemeType(String name, boolean dark) {
        this.name = name;
        this.dark = dark;
    }

    /**
     * A null or unknown name falls back to WHITE; "Black" also gives WHITE, because the match is
     * case-sensitive.
     */
    public static ThemeType fromName(String name) {
        if (name == null) return WHITE;

        for (ThemeType type : values()) {
            if (type.name.equals(name)) return type;
        }
        return WHITE;
    }

    public Color getBackgroundColor() {
        switch (this) {
            case XMAS:
            case WHITE: return Color.WHITE;
            // Color.valueOf parses the hex string into a new Color on each call.
            case BLACK: return Color.valueOf("#3F4247");
            default: return null;
        }
    }

    /**
     * The fill color is always the same as the background color.
     */
    public Color getFillColor() {
        return getBackgroundColor();
    }

    public Color getTextColor() {
        switch (this) {
            case XMAS:
            case WHITE: return Color.valueOf("#2C2C2C");
            case BLACK: return Color.valueOf("#FCFCFC");
            default: return null;
        }
    }

    public Color getAccentColor() {
        switch (this) {
            case BLACK: return Color.valueOf("#2C2C2C");
            case XMAS:
            case WHITE: return Color.valueOf("#F6F5F3");
            default: return null;
        }
    }

    /**
     * Returns a new two-element array on each call; the first entry is the same gray in every
     * theme and the second contrasts with the background.
     */
    public Color[] getBorderColors() {
        switch (this) {
            case XMAS:
            case WHITE: return new Color[] { Color.valueOf("#7F7F7F"),  Color.valueOf("#2C2C2C") };
            case BLACK: return new Color[] { Color.valueOf("#7F7F7F"),  Color.WHITE     };
            default: return null;
        }
    }


    /**
     * XMAS gets a banner texture stretched to fill the image, and every other theme gets a fade
     * background in its background color.
     */
    public Image createBanner() {
        switch (this) {
            case XMAS: {
                Image banner = new Image(WidgetFactory.createTextureDrawable("xmas_banner"));
                banner.setScaling(Scaling.fill);
                return banner;
            }
            default: {
                return new Image(new FadeBackground(getBackgroundColor()));
            }
        }
    }
}
