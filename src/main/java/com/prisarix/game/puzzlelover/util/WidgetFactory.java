/*
 * Builds scene2d drawables, images and labels from named regions and fonts in Assets. Label sizes
 * rest on a font's base size, parsed as a number from the text after the last hyphen of the font's
 * toString. The scale is the requested size divided by that base size. setLabelFont and
 * setTextFieldFont swap in a font chosen by weight for the given text and then unload the font it
 * replaces.
 */
package com.prisarix.game.puzzlelover.util;

import com.prisarix.game.puzzlelover.core.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class WidgetFactory {

    public static TextureRegionDrawable createTextureDrawable(String name) {
        TextureRegion region = Assets.getRegion(name);
        TextureRegionDrawable drawable= new TextureRegionDrawable(region);
        drawable.setMinWidth(1);
        // The minimum size keeps the region's aspect ratio at width 1, so a 200 by 100 region
        // gives a minimum of 1 by 0.5.
        drawable.setMinHeight((float) region.getRegionHeight() / region.getRegionWidth());
        return drawable;
    }

    /**
     * The minimum size is set to exactly w by h, whatever the region's own size.
     */
    public static TextureRegionDrawable createSizedDrawable(String name, float w, float h) {
        TextureRegionDrawable drawable= new TextureRegionDrawable(Assets.getRegion(name));
        drawable.setMinWidth(w);
        drawable.setMinHeight(h);
        return drawable;
    }

    public static Image createImage(String name, float size) {
        return createSizedImage(name, size, size);
    }

    public static Image createSizedImage(String name, float w, float h) {
        Image image = new Image(createSizedDrawable(name, w, h));
        // Fit scaling keeps the region's aspect ratio inside the w by h box.
        image.setScaling(Scaling.fit);
        image.setSize(w, h);
        return image;
    }


    public static Image createFilledImage(String name) {
        TextureRegionDrawable drawable = createTextureDrawable(name);
        Image image = new Image(drawable);
        // Fill scaling covers the image's whole bounds and keeps the aspect ratio, so part of the
        // region may be cropped.
        image.setScaling(Scaling.fill);
        return image;
    }


    public static Label createLabel(BitmapFont font, String text, float font_size, Color fontColor) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font;
        style.fontColor = fontColor;

        Label label = new Label(text, style);

        String[] array = font.toString().split("-");
        // For a font whose toString ends in "-32", a font_size of 25 gives a scale of 25 / 32 =
        // 0.78125.
        float size = Float.parseFloat(array[array.length - 1]);

        label.setFontScale(font_size / size);
        return label;
    }

    public static Label createWeightedLabel(String text, FontWeight weight, Color color, float font_size) {
        Label.LabelStyle titleStyle = new Label.LabelStyle();
        titleStyle.fontColor = color;
        BitmapFont font =  weight.getFont();
        titleStyle.font = font;
        Label label =  new Label(text, titleStyle);
        // Unlike createLabel, the scale here comes from Assets.getFontScale instead of the font's
        // toString.
        label.setFontScale(Assets.getFontScale(font_size));
        return label;
    }

    public static float measureHeight(BitmapFont font) {
        float fsize = getFontSize(font);
        float scale = font.getScaleX();
        // The base size times the current horizontal scale, so a size-32 font at scale 0.5
        // measures 16.
        return fsize * scale;
    }

    public static float getFontSize(BitmapFont font) {
        String[] array = font.toString().split("-");
        String size_str = array[array.length - 1];
        return Float.parseFloat(size_str);
    }

    public static float scaleFactor(BitmapFont font, float font_size) {
        float size = getFontSize(font);
        return font_size / size;
    }

    /**
     * The old font is read first and unloaded last, after the label no longer refers to it.
     */
    public static void setLabelFont(FontWeight weight, Label e, String text, float fontSize) {
        BitmapFont font_old = e.getStyle().font;
        BitmapFont newFont = weight.getFontFor(text);
        // The scale is worked out against the new font's own base size, so the label still renders
        // at fontSize.
        float scale = scaleFactor(newFont, fontSize);
        e.setFontScale(scale);
        e.getStyle().font = newFont;
        // Passing the changed style back in makes the label pick up the new font.
        e.setStyle(e.getStyle());
        e.setText(text);
        Assets.unloadFont(font_old);
    }

    public static void setTextFieldFont(FontWeight weight, TextField e, String text, boolean autoText) {
        BitmapFont font_old = e.getStyle().font;
        // The old font's rendered height becomes the target size, so the new font appears at the
        // same height.
        float height = measureHeight(font_old);
        BitmapFont newFont = weight.getFontFor(text);
        float scale = scaleFactor(newFont, height);
        // TextField has no font scale of its own, so the scale is set on the font's data.
        newFont.getData().setScale(scale);
        e.getStyle().font = newFont;
        e.setStyle(e.getStyle());
        // When autoText is false, the field's text stays the same; text is still used to choose
        // the new font.
        if (autoText) {
            e.setText(text);
        }
        // Unloaded only after the field's style stops referring to it.
        Assets.unloadFont(font_old);
    }
}
