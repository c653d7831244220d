package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;

import app.ui.fx.b0;

/**
 * Bar drawn with one FadeBackground in three passes: track, unpadded pass and fill, plus an
 * optional label.
 */
public class ProgressBar extends b0 {
    private float cornerRadius = 10;
    private final FadeBackground background;
    private final com.badlogic.gdx.graphics.g2d.d_2 labelLayout;

    private Color trackColor, fillColor;

    private boolean showLabel;
    private long max, value;

    public ProgressBar() {
        labelLayout = new com.badlogic.gdx.graphics.g2d.d_2();
        trackColor = Color.valueOf( "#C8C8C8" );
        fillColor  = Color.valueOf( "#4B9BE1" );
        showLabel  = true;

        background = new FadeBackground( Color.GRAY );
        background.setPadding( cornerRadius );
    }

    protected String labelText() { return value + "/" + max; }

    public void setValues( long max, long value ) {
        this.max   = max;
        this.value = value;
    }

    public ProgressBar setShowLabel( boolean v ) { this.showLabel = v; return this; }

    @Override
    public void z0( a batch, float parentAlpha ) {
        super.z0( batch, parentAlpha );

        // The shared background keeps whatever padding, colour and depth flag the previous pass
        // set, so each pass sets them again.
        background.setFillColor( trackColor ).setPadding( cornerRadius ).setDepthTest( true );
        background.draw( batch, S0(), U0(), R0(), F0() );

        background.setPadding( 0f ).setDepthTest( false );
        background.draw( batch, S0(), U0(), R0(), F0() );

        background.setFillColor( fillColor );
        // Fill width is R0() times value/max: 200 wide at 3/10 gives 60.
        background.draw( batch, S0(), U0(), R0() * ((float)value / max), F0() );

        if ( showLabel ) {
            com.badlogic.gdx.graphics.g2d.b_2 font = Assets.getTextFont();
            // Scales the shared text font to two thirds of the bar height. The font keeps this
            // scale after drawing.
            font.v().setScale( WidgetFactory.scaleFactor( font, F0() * 2 / 3 ) );
            labelLayout.f( font, labelText(), Color.WHITE, 0, 8, false );
            // Centres the label: x is the bar centre minus half the text width, y is the middle
            // plus half the text height.
            font.q( batch, labelLayout, S0() + R0() / 2 - labelLayout.e / 2, U0() + F0() / 2 + labelLayout.f / 2 );
        }

        d.a.a.i.g.g0( 2929 ); // 2929 = GL_DEPTH_TEST
    }
}
