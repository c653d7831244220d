package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.Matrix4;

import g.a.a.l;

/**
 * Builds its pixel texture, batch and renderer on the first begin and reuses them for later
 * begin/end pairs.
 */
public class ShapeCanvas {
    private l renderer;
    private p pixelRegion;
    private a batch;
    private LibShapeDrawer drawer;

    private void ensureInitialized() {
        // renderer is the guard, so everything below runs at most once per canvas.
        if ( renderer != null ) return;

        // 1×1 white pixel used as the renderer's texture region
        j pix = new j( 1, 1, j.c_2.RGBA8888 );
        pix.d( Color.WHITE );
        pix.o( 0, 0 );
        com.badlogic.gdx.graphics.l pixTex = new com.badlogic.gdx.graphics.l( pix );
        pix.dispose();

        // The region covers the single pixel, so the renderer's shapes take their colour from
        // setColor.
        pixelRegion = new p( pixTex, 0, 0, 1, 1 );
        batch = new com.badlogic.gdx.graphics.g2d.l();

        renderer = new l( batch, pixelRegion ) {
            @Override
            protected int a( float x, float y ) {
                /*  Twice the renderer's default estimate */
                return super.a( x, y ) * 2;
            }
        };

        drawer = new LibShapeDrawer( renderer );
    }

    /** Start drawing from an existing batch, copying its projection and transform. */
    public ShapeCanvas beginFromBatch( a source ) {
        if ( source == null ) {
            // With no source batch, the matrices come from a newly created batch.
            source = new com.badlogic.gdx.graphics.g2d.l();
        }
        return begin(
                source.j().a(),
                source.D().a()
        );
    }

    /**
     * Start drawing with the given projection and transform. The renderer
     * is created on the first call.
     */
    public ShapeCanvas begin( Matrix4 proj, Matrix4 transform ) {
        // Must run before the matrix calls, because batch stays null until it is created.
        ensureInitialized();
        batch.o0( proj );
        batch.N( transform );
        batch.T();
        return this;
    }

    public ShapeCanvas end(){
        // Has to pair with a preceding begin; nothing here counts or checks the pairing.
        batch.i();
        return this;
    }

    public LibShapeDrawer getDrawer() { return drawer; }
}
