package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.event.EventListener;
import com.prisarix.game.puzzlelover.event.message.DragEvent;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.screen.GameListener;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;

import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.t;

/**
 * Image plus count label. It listens on the EventBus and counts up from a DragEvent's x to its y.
 */
public class AnimatedCountPanel extends t implements EventListener, GameListener {
    private final FadeBackground background;
    private final j countLabel;

    private DragEvent activeEvent;

    public AnimatedCountPanel() {
        background = new FadeBackground();
        background.setFillColor( Settings.getTheme().getPanelColor() );
        background.setPadding( 3, 10, 3, 10 );
        G2( background );


        g_2 image = WidgetFactory.createImage( "d0_3d", 45 );
        countLabel = WidgetFactory.createWeightedLabel( "", FontWeight.Bold, Settings.getTheme().getTextColor(), 30 );

        h2( image );
        h2( countLabel ).z( 15 ).t( 60 );

        // Registered once per instance, in the constructor.
        EventBus.getInstance().addListener( this );
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onEvent( Event event ) {
        if ( event instanceof DragEvent ) {
            DragEvent e = (DragEvent) event;
            // While activeEvent is set, p0 stops overwriting the label with the coin count.
            activeEvent = e;

            int totalItem = e.y - e.x;
            // Each step gets an equal share of e.scale. x=10, y=14 and scale 2 give 4 steps of
            // 0.5.
            float eachStepTime = e.scale / totalItem;

            // The array lets the anonymous action advance a value captured from this method.
            final int[] current = { e.x };
            // Sequence: label scaled for 32, one increment per step, then scaled back for 30.
            countLabel.q0( d.a.a.z.a.j.a.v(

                    new d.a.a.z.a.j.m() {
                        @Override
                        public void h() {
                            countLabel.R1( WidgetFactory.scaleFactor( countLabel.L1().a, 32 ) );
                        }
                    },

                    d.a.a.z.a.j.a.n( totalItem, d.a.a.z.a.j.a.u( new d.a.a.z.a.j.m() {
                        @Override
                        public void h() {
                            countLabel.U1( String.valueOf( ++current[0] ) );
                            // Clearing it on the last step hands the label back to the coin count
                            // in p0.
                            if ( current[0] == e.y ) activeEvent = null;
                        }
                    }, d.a.a.z.a.j.a.d( eachStepTime ) ) ),

                    new d.a.a.z.a.j.m() {
                        @Override
                        public void h() {
                            countLabel.R1( WidgetFactory.scaleFactor( countLabel.L1().a, 30 ) );
                        }
                    }
            ) );
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinish() {
        if ( countLabel != null ) {
            countLabel.v0();
            // Clearing it also lets p0 resume showing coins.
            activeEvent = null;
        }
    }

    @Override
    public void onResult( int gameResultCorrect, int gameResultFailed ) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void p0( float delta ) {
        super.p0( delta );

        if ( activeEvent == null ) {
            // Coins are shown only when no count-up is running.
            countLabel.V1( Settings.getCoins() );
        }

        // Padding is half the panel's F0(), recomputed on every call.
        background.setPadding( F0() / 2 );
    }
}
