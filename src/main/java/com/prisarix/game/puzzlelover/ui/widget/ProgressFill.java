package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.ui.shape.LibShapeDrawer;
import com.prisarix.game.puzzlelover.ui.shape.ShapeCanvas;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Draws a horizontal bar: a gray track, a blue fill for the current progress
 *  and a light gray circle at the left end. */
public class ProgressFill extends Actor {
    private float progress = 0f;
    private final ShapeCanvas canvas = new ShapeCanvas();

    public ProgressFill setProgress( float v ) {
        this.progress = v;
        return this;
    }

    @Override
    public void draw( Batch batch, float parentAlpha ) {
        super.draw( batch, parentAlpha );

        // Copy restored after canvas.end, so later drawing keeps the original matrix.
        Matrix4 prevTransform = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix( batch.getTransformMatrix().translate( getX(), getY(), 0f ) );

        canvas.beginFromBatch( batch );
        LibShapeDrawer drawer = canvas.getDrawer();
        // r is half the height: a 30-high bar gives r 15. The rects start at the circle's centre.
        float r = getHeight() / 2f;

        // Track
        drawer.setColor( Color.GRAY );
        drawer.drawRect( r, 0f, getWidth() - r, getHeight(), true );

        // Fill (blue)
        if ( progress > 0f ) {
            drawer.setColor( Color.valueOf( "#0099FF" ) );
            // Width is the track width times progress: width 215, r 15 and progress 0.5 give 100.
            drawer.drawRect( r, 0f, (getWidth() - r) * progress, getHeight(), true );
        }

        // Circle at the left end
        drawer.setColor( Color.LIGHT_GRAY );
        // Drawn last so the circle sits on top of both rects.
        drawer.drawCircle( r, getHeight() / 2, r, true );

        canvas.end();
        batch.setTransformMatrix( prevTransform );
    }
}
