package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.j;

import g.a.a.l;

/**
 * Forwards each call to the wrapped renderer. The fill flags choose between two different renderer
 * methods.
 */
public class LibShapeDrawer extends AbstractShapeDrawer {
    private final l renderer;

    public LibShapeDrawer( l renderer ) {
        // Stored as given and exposed through getRenderer, so outside code can share it.
        this.renderer = renderer;
    }

    public l getRenderer() {
        return renderer;
    }

    @Override
    public void setColor( Color color ) {
        renderer.f(color);
    }

    @Override
    public void fillRect( float x, float y, float width, float height, float degrees ) {
        renderer.r( x, y, width, height, degrees );
    }

    @Override
    public void drawRect( float x, float y, float width, float height, boolean fill ) {
        // fill true and false reach different renderer methods, not one method with a flag.
        if ( fill ) renderer.p( x, y, width, height );
        else renderer.w( x, y, width, height );
    }

    @Override
    public void flush() {
        renderer.b().flush();
    }

    @Override
    public void drawCircle( float x, float y, float radius, boolean fill ) {
        if ( fill ) renderer.k( x, y, radius );
        else renderer.g( x, y, radius );
    }

    @Override
    public void drawPolygon( j polygon ){
        renderer.n( polygon );
    }
}
