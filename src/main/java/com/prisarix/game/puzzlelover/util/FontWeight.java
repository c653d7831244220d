/*
 * Maps three weights to fonts from Assets: Bold to the title font, Medium to the general font and
 * Normal to the text font. getFont returns a fixed font, while getFontFor asks Assets for a font
 * suited to the given text.
 */
package com.prisarix.game.puzzlelover.util;

import com.prisarix.game.puzzlelover.core.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public enum FontWeight {
    Normal, Medium, Bold;

    public BitmapFont getFont() {
        switch (this) {
            case Bold:   return Assets.getTitleFont();
            case Medium: return Assets.getFont();
            case Normal: return Assets.getTextFont();
            default: return null;
        }
    }

    public BitmapFont getFontFor(String text) {
        switch (this) {
            case Bold:   return Assets.getBoldFontFor(text);
            case Medium: return Assets.getMediumFontFor(text);
            case Normal: return Assets.getNormalFontFor(text);
            default: return null;
        }
    }
}
