/*
 * A Widget that draws a value/max bar with FadeBackground. It draws the track padded by
 * cornerRadius with depth testing on, redraws the same area unpadded, then draws the fill from the
 * left edge, and can add a centred "value/max" label. Depth testing is switched off when draw
 * ends. setValues stores the numbers as given, and the label text comes from labelText.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class ProgressBar extends Widget {
    /**
     * Used as the background's padding when the track is drawn.
     */
    private float cornerRadius = 10;
    private final FadeBackground background;
    private final GlyphLayout labelLayout;

    private Color trackColor, fillColor;

    private boolean showLabel;
    private long max, value;

    public ProgressBar() {
        labelLayout = new GlyphLayout();
        trackColor = Color.valueOf( "#C8C8C8" );
        fillColor  = Color.valueOf( "#4B9BE1" );
        showLabel  = true;

        background = new FadeBackground( Color.GRAY );
        background.setPadding( cornerRadius );
    }

    /**
     * A subclass can override this to change the label text.
     */
    protected String labelText() { return value + "/" + max; }

    public void setValues( long max, long value ) {
        this.max   = max;
        this.value = value;
    }

    public ProgressBar setShowLabel( boolean v ) { this.showLabel = v; return this; }

    @Override
    public void draw( Batch batch, float parentAlpha ) {
        super.draw( batch, parentAlpha );

        background.setFillColor( trackColor ).setPadding( cornerRadius ).setDepthTest( true );
        background.draw( batch, getX(), getY(), getWidth(), getHeight() );

        // Padding 0 and depth test off for the unpadded redraw of the track and for the fill.
        background.setPadding( 0f ).setDepthTest( false );
        background.draw( batch, getX(), getY(), getWidth(), getHeight() );

        background.setFillColor( fillColor );
        // Fill width is getWidth() times value/max: 200 wide at 3/10 gives 60. A max of 0 gives no fill.
        background.draw( batch, getX(), getY(), max > 0 ? getWidth() * ((float)value / max) : 0, getHeight() );

        if ( showLabel ) {
            BitmapFont font = Assets.getTextFont();
            // The text is scaled to two thirds of the bar's height, so a bar 30 high gets 20-unit
            // text. The scale stays set on the shared text font after draw returns.
            font.getData().setScale( WidgetFactory.scaleFactor( font, getHeight() * 2 / 3 ) );
            // Target width 0, halign 8 (Align.left) and no wrap give a single-line layout that is
            // measured but not constrained.
            labelLayout.setText( font, labelText(), Color.WHITE, 0, 8, false );
            // Subtracting half the width centres the text horizontally. The y adds half the height
            // because BitmapFont draws from the top of the text.
            font.draw( batch, labelLayout, getX() + getWidth() / 2 - labelLayout.width / 2, getY() + getHeight() / 2 + labelLayout.height / 2 );
        }

        Gdx.gl.glDisable( GL20.GL_DEPTH_TEST );
    }
}
