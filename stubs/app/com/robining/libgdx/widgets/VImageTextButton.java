// Stand-in for the maker's libGDX widget library (com.robining.libgdx.widgets): a Button with an
// image above a label, with the style fields and members the app calls.
package com.robining.libgdx.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class VImageTextButton extends Button {
    private final ImageTextButtonStyle style;
    private final Image image;
    private final Label label;
    private final Cell<Image> imageCell;

    public VImageTextButton(String text, ImageTextButtonStyle style) {
        super(style);
        this.style = style;
        image = new Image();
        image.setScaling(Scaling.fit);
        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        imageCell = add(image);
        row();
        add(label);
        updateState();
        setSize(getPrefWidth(), getPrefHeight());
    }

    private void updateState() {
        Drawable drawable = style.imageUp;
        Color color = style.fontColor;
        if (isDisabled() && style.imageDisabled != null) drawable = style.imageDisabled;
        else if (isPressed() && style.imageDown != null) drawable = style.imageDown;
        else if (isChecked() && style.imageChecked != null) drawable = style.imageChecked;
        if (isChecked() && style.checkedFontColor != null) color = style.checkedFontColor;
        image.setDrawable(drawable);
        if (color != null) label.getStyle().fontColor = color;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        updateState();
        super.draw(batch, parentAlpha);
    }

    public Image getImage() {
        return image;
    }

    public Cell<Image> getImageCell() {
        return imageCell;
    }

    public Label getLabel() {
        return label;
    }

    public static class ImageTextButtonStyle extends ImageTextButton.ImageTextButtonStyle {
    }
}
