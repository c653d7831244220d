/*
 * Implements ShapeDrawer on top of the space.earlygrey shapedrawer renderer, mapping each call to
 * the renderer's filled or outline method. Everything is drawn through the renderer's Batch, so
 * calls only take effect between that batch's begin and end.
 */
package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;

public class LibShapeDrawer extends AbstractShapeDrawer {
    /**
     * The same renderer is handed out by getRenderer for direct library calls.
     */
    private final space.earlygrey.shapedrawer.ShapeDrawer renderer;

    public LibShapeDrawer( space.earlygrey.shapedrawer.ShapeDrawer renderer ) {
        this.renderer = renderer;
    }

    public space.earlygrey.shapedrawer.ShapeDrawer getRenderer() {
        return renderer;
    }

    @Override
    public void setColor( Color color ) {
        renderer.setColor(color);
    }

    @Override
    public void fillRect( float x, float y, float width, float height, float degrees ) {
        // degrees rotates the rectangle. This method always fills.
        renderer.filledRectangle( x, y, width, height, degrees );
    }

    @Override
    public void drawRect( float x, float y, float width, float height, boolean fill ) {
        if ( fill ) renderer.filledRectangle( x, y, width, height );
        else renderer.rectangle( x, y, width, height );
    }

    @Override
    public void flush() {
        // Sends any geometry still queued in the renderer's batch to the GPU.
        renderer.getBatch().flush();
    }

    @Override
    public void drawCircle( float x, float y, float radius, boolean fill ) {
        if ( fill ) renderer.filledCircle( x, y, radius );
        else renderer.circle( x, y, radius );
    }

    @Override
    public void drawPolygon( Polygon polygon ){
        // The polygon is always drawn filled.
        renderer.filledPolygon( polygon );
    }
}
