package com.prisarix.game.puzzlelover.util;

import com.prisarix.game.puzzlelover.core.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.l0;

import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.v;

public class WidgetFactory {

    public static TextureRegionDrawable createTextureDrawable(String name) {
        p region = Assets.getRegion(name);
        TextureRegionDrawable drawable= new TextureRegionDrawable(region);
        drawable.setMinWidth(1);
        // The cast to float stops integer division from truncating the region ratio.
        drawable.setMinHeight((float) region.b() / region.c());
        return drawable;
    }

    public static TextureRegionDrawable createSizedDrawable(String name, float w, float h) {
        TextureRegionDrawable drawable= new TextureRegionDrawable(Assets.getRegion(name));
        drawable.setMinWidth(w);
        drawable.setMinHeight(h);
        return drawable;
    }

    public static g_2 createImage(String name, float size) {
        return createSizedImage(name, size, size);
    }

    public static g_2 createSizedImage(String name, float w, float h) {
        g_2 image = new g_2(createSizedDrawable(name, w, h));
        image.O1(l0.b);
        image.y1(w, h);
        return image;
    }


    public static g_2 createFilledImage(String name) {
        TextureRegionDrawable drawable = createTextureDrawable(name);
        g_2 image = new g_2(drawable);
        image.O1(l0.d);
        return image;
    }


    /**
     * The font's toString must end in "-<number>", or parsing throws. A font "…-50" with font_size
     * 25 gives a scale of 0.5.
     */
    public static j createLabel(b_2 font, String text, float font_size, Color fontColor) {
        j.a style = new j.a();
        style.a = font;
        style.b = fontColor;

        j label = new j(text, style);

        String[] array = font.toString().split("-");
        float size = Float.parseFloat(array[array.length - 1]);

        label.R1((float) font_size / size);
        return label;
    }

    /**
     * Scale comes from Assets.getFontScale instead of the size parsed from the font name.
     */
    public static j createWeightedLabel(String text, FontWeight weight, Color color, float font_size) {
        j.a titleStyle = new j.a();
        titleStyle.b = color;
        b_2 font =  weight.getFont();
        titleStyle.a = font;
        j label =  new j(text, titleStyle);
        label.R1(Assets.getFontScale(font_size));
        return label;
    }

    public static float measureHeight(b_2 font) {
        float fsize = getFontSize(font);
        float fheight = font.A();
        return fsize * fheight;
    }

    public static float getFontSize(b_2 font) {
        String[] array = font.toString().split("-");
        String size_str = array[array.length - 1];
        float size = Float.parseFloat(size_str);
        return size;
    }

    public static float scaleFactor(b_2 font, float font_size) {
        float size = getFontSize(font);
        float scale = font_size / size;
        return scale;
    }

    /**
     * width is used as the target font size. The old font is read first and unloaded last, after
     * the label no longer refers to it.
     */
    public static void setLabelFont(FontWeight weight, j e, String text, float width) {
        b_2 font_old = e.L1().a;
        b_2 newFont = weight.getNamedFont(text);
        float scale = scaleFactor(newFont, width);
        e.R1(scale);
        e.L1().a = newFont;
        e.T1(e.L1());
        e.U1(text);
        Assets.unloadFont(font_old);
    }

    /**
     * The new font is scaled to the measured height of the old one. The old font is unloaded only
     * after the swap; with autoText false the current text stays.
     */
    public static void setTextureScaled(FontWeight weight, v e, String text, boolean autoText) {
        b_2 font_old = e.Z1().a;
        float height = measureHeight(font_old);
        b_2 newFont = weight.getNamedFont(text);
        float scale = scaleFactor(newFont, height);
        newFont.v().setScale(scale);
        e.Z1().a = newFont;
        e.o2(e.Z1());
        if (autoText) {
            e.p2(text);
        }
        Assets.unloadFont(font_old);
    }
}
