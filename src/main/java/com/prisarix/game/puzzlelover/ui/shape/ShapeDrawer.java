/*
 * Declares the drawing calls that shape code relies on: colour, rectangles, circles, rounded
 * rectangles and polygons. Where a fill flag is present, it chooses between a filled shape and an
 * outline.
 */
package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;

public interface ShapeDrawer{
    void setColor( Color color );

    /**
     * degrees gives the rectangle's rotation.
     */
    void fillRect( float x, float y, float width, float height, float degrees );

    void drawRect( float x, float y, float width, float height, boolean fill );

    void flush();

    void drawCircle( float x, float y, float radius, boolean fill );

    void drawRoundedRect( float x, float y, float width, float height, float cornerRadius, boolean fill);

    void drawPolygon( Polygon polygon );
}
