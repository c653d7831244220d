package com.prisarix.game.puzzlelover.ui.shape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Builds its pixel texture, batch and renderer on the first begin and reuses them for later
 * begin/end pairs.
 */
public class ShapeCanvas {
    private space.earlygrey.shapedrawer.ShapeDrawer renderer;
    private TextureRegion pixelRegion;
    private Batch batch;
    private LibShapeDrawer drawer;

    private void ensureInitialized() {
        // renderer is the guard, so everything below runs at most once per canvas.
        if ( renderer != null ) return;

        // 1×1 white pixel used as the renderer's texture region
        Pixmap pix = new Pixmap( 1, 1, Pixmap.Format.RGBA8888 );
        pix.setColor( Color.WHITE );
        pix.drawPixel( 0, 0 );
        Texture pixTex = new Texture( pix );
        pix.dispose();

        // The region covers the single pixel, so the renderer's shapes take their colour from
        // setColor.
        pixelRegion = new TextureRegion( pixTex, 0, 0, 1, 1 );
        batch = new SpriteBatch();

        renderer = new space.earlygrey.shapedrawer.ShapeDrawer( batch, pixelRegion ) {
            @Override
            protected int estimateSidesRequired( float x, float y ) {
                /*  Twice the renderer's default estimate */
                return super.estimateSidesRequired( x, y ) * 2;
            }
        };

        drawer = new LibShapeDrawer( renderer );
    }

    /** Start drawing from an existing batch, copying its projection and transform. */
    public ShapeCanvas beginFromBatch( Batch source ) {
        if ( source == null ) {
            // With no source batch, the matrices are those a new batch starts with: a projection
            // over the screen's pixels and no transform.
            return begin(
                    new Matrix4().setToOrtho2D( 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() ),
                    new Matrix4()
            );
        }
        return begin(
                source.getProjectionMatrix().cpy(),
                source.getTransformMatrix().cpy()
        );
    }

    /**
     * Start drawing with the given projection and transform. The renderer
     * is created on the first call.
     */
    public ShapeCanvas begin( Matrix4 proj, Matrix4 transform ) {
        // Must run before the matrix calls, because batch stays null until it is created.
        ensureInitialized();
        batch.setProjectionMatrix( proj );
        batch.setTransformMatrix( transform );
        batch.begin();
        return this;
    }

    public ShapeCanvas end(){
        // Has to pair with a preceding begin; nothing here counts or checks the pairing.
        batch.end();
        return this;
    }

    public LibShapeDrawer getDrawer() { return drawer; }
}
