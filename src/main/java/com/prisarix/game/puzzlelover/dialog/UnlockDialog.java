package com.prisarix.game.puzzlelover.dialog;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.widget.AutoClearTable;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.l0;

import app.ui.fx.c_2;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.s;
import app.ui.fx.t;
import app.ui.fx.u;

/**
 * Dialog with a game preview, title, chapter name, tip count and a button that runs the unlock
 * callback.
 */
public class UnlockDialog extends BaseDialog {
    private Runnable onUnlock;
    private final c_2<?> scrollPane;

    public UnlockDialog(
            GameType gameType,
            ChapterInfo chapterInfo,
            int numberOfTips
    ) {
        G2( new FadeBackground( Color.WHITE ).setPadding( 50F ) );

        s root = new s();

        t scrollContent = new t();
        // Kept in a field because p0 passes it half the dialog's F0() on every call.
        scrollPane = scrollContent.h2( new g_2(
                new FadeBackground( Color.valueOf( "f4f5f7" ) ).setPadding( 50F )
        )).h().l().M();

        root.g2( scrollContent );

        AutoClearTable uiContent = new AutoClearTable();
        uiContent.h2( createPreview( gameType ) ).G( 120F ).B( 20F );
        uiContent.h2( WidgetFactory.createLabel( Assets.getTitleFont(), gameType.getTitle(), 35F, Color.BLACK ) ).K( 20F );
        uiContent.h2( WidgetFactory.createLabel( Assets.getTextFont(), chapterInfo.name, 25F, Color.BLACK ) ).K( 20F );
        // Text comes from the "game_unlock_tips_count" string, formatted with the chapter's tip
        // count.
        uiContent.h2( WidgetFactory.createLabel( Assets.getTextFont(), Assets.formatString("game_unlock_tips_count", chapterInfo.tipCount), 20, Color.BLACK ) ).K( 20F );

        t requirementLayout = new t();
        // The same numberOfTips shown here also decides the button state below.
        requirementLayout.h2( WidgetFactory.createLabel( Assets.getNumberFont(), String.valueOf( numberOfTips ), 50F, Color.BLACK ) );
        requirementLayout.h2( WidgetFactory.createImage( "d0_3d", 50F ) ).K( 20F );
        uiContent.h2( requirementLayout ).K( 40F );

        u.a style = new u.a();
        style.font = Assets.getTitleFont();
        style.fontColor = Color.WHITE;
        style.up = new FadeBackground( Color.SKY ).setPadding( 30F );
        style.disabled = new FadeBackground( Color.LIGHT_GRAY ).setPadding( 30F );
        u okBtn = new u( Assets.getString("game_unlock_btn"), style );
        okBtn.s0( new com.badlogic.gdx.scenes.scene2d.utils.d_2() {
            @Override
            public void l( d.a.a.z.a.f_2 event, float x, float y ) {
                super.l( event, x, y );
                if ( okBtn.M2() ) return;

                if ( onUnlock != null ) {
                    onUnlock.run();
                    // The unlock sound plays only when a callback is set, and only after it has
                    // run.
                    EffectPlayer.getInstance().playEvent( Assets.SoundEffect.UNLOCK_MORE );
                }
            }
        } );

        okBtn.U2().R1( Assets.fontScale( 30F ) );
        // Evaluated once when the dialog is built: 5 coins against numberOfTips 8 passes true.
        // Coin changes while open do not update it.
        okBtn.R2( Settings.getCoins() < numberOfTips );
        uiContent.h2( okBtn ).B( 20F ).y( 20F ).O( 200F ).m( 60F );

        root.g2( uiContent );
        preferredHeight( 450F );
        addContent( root ).h().k();
    }

    private d.a.a.z.a.b_2 createPreview( GameType gameType ) {
        g_2 gameLogo = new g_2( Assets.getSkin(), gameType.getLogoName() );
        gameLogo.O1( l0.b );
        e_2<g_2> logoContainer = new e_2<>( gameLogo );
        com.badlogic.gdx.scenes.scene2d.utils.b_2 logoBackground = new FadeBackground( Color.WHITE ).setPadding( 30 );
        logoBackground.setPadding( 10, 10, 10, 10 );
        logoContainer.u2( logoBackground );
        return logoContainer;
    }

    /**
     * Returns this for chaining. With no callback set, a click plays nothing and runs nothing.
     */
    public UnlockDialog setOnUnlock( Runnable onUnlock ) {
        this.onUnlock = onUnlock;
        return this;
    }

    @Override
    public void p0( float delta ) {
        super.p0( delta );
        // Recomputed on every call, so it follows changes to the dialog's F0().
        scrollPane.m( F0() / 2 );
    }
}
