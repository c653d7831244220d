/*
 * Paints a FadeBackground behind the contained actor with depth testing on, draws the actor, and
 * then turns depth testing off. The batch is flushed before each state change, so sprites already
 * queued are drawn under the state that applied when they were added.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;

public class BackedContainer<T extends Actor> extends Container<T> {
    private final FadeBackground background;

    public BackedContainer( T actor, FadeBackground background ) {
        super( actor );

        this.background = background;
    }

    @Override
    public void draw( Batch batch, float parentAlpha ) {
        if ( background != null ) {
            batch.flush();
            // The fill colour is forced to white on every draw, which overrides any colour the
            // caller set on the background.
            background.setFillColor( Color.WHITE );
            background.setDepthTest( true );
            background.draw( batch, getX(), getY(), getWidth(), getHeight() );
        }

        super.draw( batch, parentAlpha );

        if ( background != null ) {
            batch.flush();
            // The flush comes first, so the actor's sprites are drawn while depth testing is still
            // on.
            Gdx.gl.glDisable( GL20.GL_DEPTH_TEST );
        }
    }
}
