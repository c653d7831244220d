/*
 * Builds a rounded rectangle from the ShapeDrawer primitives, so a subclass only needs to supply
 * circles and rectangles.
 */
package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.math.Rectangle;

public abstract class AbstractShapeDrawer implements ShapeDrawer {

    @Override
    public void drawRoundedRect( float x, float y, float width, float height, float cornerRadius, boolean filled ) {
        Rectangle rect = new Rectangle( x, y, width, height );
        drawCircle( rect.x + cornerRadius, rect.y + cornerRadius, cornerRadius, true );
        drawCircle( rect.x + rect.width - cornerRadius, rect.y + cornerRadius, cornerRadius, true );
        drawCircle( rect.x + cornerRadius, rect.y + rect.height - cornerRadius, cornerRadius, true );
        drawCircle( rect.x + rect.width - cornerRadius, rect.y + rect.height - cornerRadius, cornerRadius, true );
        drawRect( rect.x, rect.y + cornerRadius, rect.width, rect.height - 2 * cornerRadius, true );
        drawRect( rect.x + cornerRadius, rect.y, rect.width - 2 * cornerRadius, rect.height, true );
    }
}
