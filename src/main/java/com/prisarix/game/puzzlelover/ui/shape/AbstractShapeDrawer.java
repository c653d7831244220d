package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.math.m;

public abstract class AbstractShapeDrawer implements ShapeDrawer {

    @Override
    public void drawRoundedRect( float x, float y, float width, float height, float cornerRadius, boolean filled ) {
        // Every part is drawn with fill true whatever `filled` says. Four corner circles plus two
        // overlapping rects: 100×40 with radius 10 gives a 100×20 rect and an 80×40 rect.
        m rect = new m( x, y, width, height );
        drawCircle( rect.p + cornerRadius, rect.q + cornerRadius, cornerRadius, true );
        drawCircle( rect.p + rect.r - cornerRadius, rect.q + cornerRadius, cornerRadius, true );
        drawCircle( rect.p + cornerRadius, rect.q + rect.s - cornerRadius, cornerRadius, true );
        drawCircle( rect.p + rect.r - cornerRadius, rect.q + rect.s - cornerRadius, cornerRadius, true );
        drawRect( rect.p, rect.q + cornerRadius, rect.r, rect.s - 2 * cornerRadius, true );
        drawRect( rect.p + cornerRadius, rect.q, rect.r - 2 * cornerRadius, rect.s, true );
    }
}
