/*
 * A progress bar with a gift box image beside it and a "current/total" label stacked on top.
 * setProgress moves the bar and label straight to a value. animateProgress sets the bar to start,
 * waits 0.3 s, moves it toward target at a fixed rate for 1 s, and then sets the exact final
 * values. When target equals total, it also shakes the box before running onFinished. act keeps
 * the image's rotation origin a quarter of the way up, so the shake pivots near the bottom.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.core.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class GiftBoxWidget extends Stack {
    private final ProgressFill progressFill;
    private final Image giftImage;
    private final Label countLabel;

    public GiftBoxWidget() {
        Table content = new Table();

        progressFill = new ProgressFill();
        content.add( progressFill ).expand().fillX().height( 30f ).padTop( 20f );

        giftImage = new Image( new TextureRegionDrawable( Assets.getRegion( "giftbox" ) ) );
        giftImage.setScaling( Scaling.fit );
        // The negative left pad pulls the box 10 units over the end of the bar.
        content.add( giftImage ).size( 100f, 100f ).padLeft( -10f );

        add( content );

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.getTitleFont();
        labelStyle.fontColor = Color.WHITE;
        countLabel = new Label( "0/0", labelStyle );
        countLabel.setFontScale( Assets.getFontScale( 27f ) );
        countLabel.setAlignment( Align.center );
        Container<Label> labelWrap = new Container<>( countLabel );
        // The 20 top pad matches the bar cell's top pad, which puts the label level with the bar.
        labelWrap.padTop( 20 );

        add( labelWrap );
    }

    /**
     * Each shake takes 0.4 s, so three shakes take 1.2 s, and onFinished runs after the last one
     * ends.
     */
    public void shakeThen( RunnableAction onFinished ) {
        final int numShake = 3;

        RepeatAction shake = Actions.repeat( numShake, Actions.sequence(
                Actions.rotateTo( -10F, .1f ),
                Actions.rotateTo( 10F, .2f ),
                Actions.rotateTo( 0F, .1f )
        ) );

        giftImage.addAction( Actions.sequence( shake, onFinished ) );
    }

    public GiftBoxWidget setProgress( long total, long current ) {
        // current 3 with total 10 gives a fill of 0.3 and the label "3/10".
        progressFill.setProgress( current / (float) total );
        countLabel.setText( current + "/" + total );
        return this;
    }

    public GiftBoxWidget animateProgress(
            long total,
            long target,
            long start,
            RunnableAction onFinished
    ) {
        // A target of 0 only sets the values. There is no animation, and onFinished is never run.
        if ( target == 0 ) {
            setProgress( total, target );
            return this;
        }

        // start 2, target 5, total 10 give fractions of 0.2 and 0.5.
        final float startFraction  = start  / (float) total;
        final float targetFraction = target / (float) total;
        final float duration       = 1.0f;
        // Inside the actions below, target names Action's own field, not this parameter.
        final long  targetCount    = target;

        progressFill.setProgress( startFraction );
        countLabel.setText( start + "/" + total );

        // Cancel any running animation before starting a fresh one
        progressFill.clearActions();

        progressFill.addAction( Actions.sequence(
                Actions.delay( .3f ),

                new Action() {
                    // With duration 1 s, rate is a fraction per second. Start 2, target 5, total
                    // 10 gives 0.3.
                    private final float rate = (targetFraction - startFraction) / duration;
                    private float progress = startFraction;

                    @Override
                    public boolean act( float delta ) {
                        // start equal to target gives a rate of 0, so this step finishes at once
                        // and the final values are applied.
                        if ( rate == 0f ) return true;   // nothing to animate

                        progress += delta * rate;
                        // Clamping stops the bar from overshooting target in either direction.
                        // Since the clamp sets progress exactly to targetFraction, the equality
                        // test below ends the step.
                        progress = (rate < 0) ? Math.max( targetFraction, progress )
                                : Math.min( targetFraction, progress );

                        progressFill.setProgress( progress );
                        return progress == targetFraction;
                    }
                },

                new RunnableAction() {
                    @Override
                    public void run() {
                        // Recomputed from the counts, so the bar ends on the exact fraction
                        // whatever small float error the steps left.
                        progressFill.setProgress( (float) targetCount / total );
                        countLabel.setText( targetCount + "/" + total );

                        // onFinished runs only when the box is full. For any other target it is
                        // never run.
                        if ( targetCount == total ) {
                            shakeThen( onFinished );
                        }
                    }
                }
        ) );

        return this;
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        // Set on every frame so the origin follows the size that layout gives the image.
        giftImage.setOrigin( giftImage.getWidth() / 2, giftImage.getHeight() / 4 );
    }
}
