package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.core.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.l0;

import d.a.a.z.a.j.a;
import d.a.a.z.a.j.m;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.s;
import app.ui.fx.t;

/**
 * Progress bar with a gift image and a "current/total" label. The image shakes when progress
 * reaches total.
 */
public class GiftBoxWidget extends s {
    private final ProgressFill progressFill;
    private final g_2 giftImage;
    private final j countLabel;

    public GiftBoxWidget() {
        t content = new t();

        progressFill = new ProgressFill();
        content.h2( progressFill ).h().l().m( 30f ).B( 20f );

        giftImage = new g_2( new TextureRegionDrawable( Assets.getRegion( "giftbox" ) ) );
        giftImage.O1( l0.b );
        content.h2( giftImage ).H( 100f, 100f ).z( -10f );

        g2( content );

        j.a lbl = new j.a();
        lbl.a = Assets.getTitleFont();
        lbl.b = Color.WHITE;
        countLabel = new j( "0/0", lbl );
        countLabel.R1( Assets.fontScale( 27f ) );
        countLabel.O1( 1 );
        e_2<j> labelWrap = new e_2<>( countLabel );
        labelWrap.r2( 20 );

        g2( labelWrap );
    }

    public void shakeThen( m onFinished ) {
        final int numShake = 3;

        // Three rounds of -10, 10, 0 lasting 0.1, 0.2 and 0.1 s, 1.2 s in all, before onFinished.
        d.a.a.z.a.j.j shake = a.n( numShake, a.v(
                a.q( -10F, .1f ),
                a.q( 10F, .2f ),
                a.q( 0F, .1f )
        ) );

        giftImage.q0( a.u( shake, onFinished ) );
    }

    public GiftBoxWidget setProgress( long total, long current ) {
        // Fraction and label use the same pair: 3 of 10 gives 0.3 and "3/10".
        progressFill.setProgress( current / (float) total );
        countLabel.U1( current + "/" + total );
        return this;
    }

    public GiftBoxWidget animateProgress(
            long total,
            long target,
            long start,
            m onFinished
    ) {
        // A zero target sets values directly with no delay or shake, and onFinished is not called.
        if ( target == 0 ) {
            setProgress( total, target );
            return this;
        }

        final float startFraction  = start  / (float) total;
        final float targetFraction = target / (float) total;
        final float duration       = 1.0f;
        final long  mTarget        = target;  // capture for listener

        progressFill.setProgress( startFraction );
        countLabel.U1( start + "/" + total );

        // Cancel any running animation before starting a fresh one
        progressFill.v0();

        progressFill.q0( a.v(
                a.d( .3f ),

                new d.a.a.z.a.a() {
                    // With duration 1 s, delta is a fraction per second. Start 2, target 5, total
                    // 10 gives 0.3.
                    private final float delta = (targetFraction - startFraction) / duration;
                    private float progress = startFraction;

                    @Override
                    public boolean b( float ad ) {
                        // Equal start and target finish at once. The final step still sets the
                        // label.
                        if ( delta == 0f ) return true;   // nothing to animate

                        progress += ad * delta;
                        // The clamp stops overshoot in either direction, so the equality check
                        // below can end the action.
                        progress = (delta < 0) ? Math.max( targetFraction, progress )
                                : Math.min( targetFraction, progress );

                        progressFill.setProgress( progress );
                        return progress == targetFraction;
                    }
                },

                new m() {
                    @Override
                    public void h() {
                        // Sets the exact target fraction instead of the accumulated float.
                        progressFill.setProgress( (float) mTarget / total );
                        countLabel.U1( mTarget + "/" + total );

                        // onFinished runs only when target equals total, and only after the shake.
                        if ( mTarget == total ) {
                            shakeThen( onFinished );
                        }
                    }
                }
        ) );

        return this;
    }

    @Override
    public void p0( float delta ) {
        super.p0( delta );
        // Recomputed on every call, so the point tracks the image's current size.
        giftImage.r1( giftImage.R0() / 2 * 1f, giftImage.F0() * 1f / 4 );
    }
}
