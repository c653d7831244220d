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

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Image plus count label. It listens on the EventBus and counts the coins up from a DragEvent's from
 * value to its to value.
 */
public class AnimatedCountPanel extends Table implements EventListener, GameListener {
    private final FadeBackground background;
    private final Label countLabel;

    private DragEvent activeEvent;

    public AnimatedCountPanel() {
        background = new FadeBackground();
        background.setFillColor( Settings.getTheme().getAccentColor() );
        background.setPadding( 3, 10, 3, 10 );
        setBackground( background );


        Image image = WidgetFactory.createImage( "d0_3d", 45 );
        countLabel = WidgetFactory.createWeightedLabel( "", FontWeight.Bold, Settings.getTheme().getTextColor(), 30 );

        add( image );
        add( countLabel ).padLeft( 15 ).minWidth( 60 );

        // Registered once per instance, in the constructor.
        EventBus.getInstance().addListener( this );
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onEvent( Event event ) {
        if ( event instanceof DragEvent ) {
            DragEvent e = (DragEvent) event;
            // Only a count up has steps to show; the label keeps showing the coins otherwise.
            if ( e.to <= e.from ) return;
            // While activeEvent is set, act stops overwriting the label with the coin count.
            activeEvent = e;

            int steps = e.to - e.from;
            // Each step gets an equal share of e.duration. from=10, to=14 and duration 2 give 4
            // steps of 0.5.
            float eachStepTime = e.duration / steps;

            // The array lets the anonymous action advance a value captured from this method.
            final int[] current = { e.from };
            // Sequence: label scaled for 32, one increment per step, then scaled back for 30.
            countLabel.addAction( Actions.sequence(

                    new RunnableAction() {
                        @Override
                        public void run() {
                            countLabel.setFontScale( WidgetFactory.scaleFactor( countLabel.getStyle().font, 32 ) );
                        }
                    },

                    Actions.repeat( steps, Actions.sequence( new RunnableAction() {
                        @Override
                        public void run() {
                            countLabel.setText( String.valueOf( ++current[0] ) );
                            // Clearing it on the last step hands the label back to the coin count
                            // in act.
                            if ( current[0] == e.to ) activeEvent = null;
                        }
                    }, Actions.delay( eachStepTime ) ) ),

                    new RunnableAction() {
                        @Override
                        public void run() {
                            countLabel.setFontScale( WidgetFactory.scaleFactor( countLabel.getStyle().font, 30 ) );
                        }
                    }
            ) );
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShow() {
        if ( countLabel != null ) {
            countLabel.clearActions();
            // Clearing it also lets act resume showing coins.
            activeEvent = null;
        }
    }

    @Override
    public void onResize( int width, int height ) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void act( float delta ) {
        super.act( delta );

        if ( activeEvent == null ) {
            // Coins are shown only when no count-up is running.
            countLabel.setText( Settings.getCoins() );
        }

        // Padding is half the panel's getHeight(), recomputed on every call.
        background.setPadding( getHeight() / 2 );
    }
}
