package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;

import d.a.a.z.a.b_2;
import app.ui.fx.e_2;

/**
 * Before its actor, draws the background in white with depth testing set.
 */
public class BackedContainer<T extends b_2> extends e_2<T> {
    private final FadeBackground background;

    public BackedContainer( T actor, FadeBackground background ) {
        super( actor );

        this.background = background;
    }

    @Override
    public void z0( a batch, float parentAlpha ) {
        if ( background != null ) {
            // Flushes queued sprites before the background's depth setting takes effect.
            batch.flush();
            background.setFillColor( Color.WHITE );
            background.setDepthTest( true );
            background.draw( batch, S0(), U0(), R0(), F0() );
        }

        super.z0( batch, parentAlpha );

        if ( background != null ) {
            // Flushes the actor's draws before the GL_DEPTH_TEST call below.
            batch.flush();
            d.a.a.i.g.g0( 2929 ); // 2929 = GL_DEPTH_TEST
        }
    }
}
