package com.prisarix.game.puzzlelover.ui.widget;

import com.badlogic.gdx.scenes.scene2d.utils.f_2;

import app.ui.fx.g_2;

/**
 * Both m() and x() report 0, whatever the drawable is.
 */
public class ZeroSizeImage extends g_2 {
    public ZeroSizeImage( f_2 drawable ) {
        super( drawable );
    }

    @Override
    public float m() {
        return 0;
    }

    @Override
    public float x() {
        return 0;
    }
}
