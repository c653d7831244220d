/*
 * An Image whose preferred size is always 0, so a layout sizes it only through cell constraints or
 * explicit bounds while the drawable still fills whatever bounds it gets.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Both getPrefWidth() and getPrefHeight() report 0, whatever the drawable is.
 */
public class ZeroSizeImage extends Image {
    public ZeroSizeImage( Drawable drawable ) {
        super( drawable );
    }

    @Override
    public float getPrefWidth() {
        return 0;
    }

    @Override
    public float getPrefHeight() {
        return 0;
    }
}
