/*
 * Builds a dialog that asks the player to spend numberOfTips coins on a chapter. A Stack layers a
 * light panel behind a column holding the game logo, the title, the chapter name, a line formatted
 * from chapterInfo.total, the price with a coin image, and a button. The button is enabled only if
 * Settings.getCoins() covers the price when the dialog is built. A click on it runs the Runnable
 * given to setOnUnlock and then plays the unlock sound.
 */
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
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class UnlockDialog extends BaseDialog {
    /**
     * Stays null until setOnUnlock is called, and the click handler does nothing while it is null.
     */
    private Runnable onUnlock;
    private final Cell<?> backgroundCell;

    public UnlockDialog(
            GameType gameType,
            ChapterInfo chapterInfo,
            int numberOfTips
    ) {
        setBackground( new FadeBackground( Color.WHITE ).setPadding( 50F ) );

        Stack root = new Stack();

        Table backgroundTable = new Table();
        // Kept in a field because act passes it half the dialog's getHeight() on every call.
        backgroundCell = backgroundTable.add( new Image(
                new FadeBackground( Color.valueOf( "f4f5f7" ) ).setPadding( 50F )
        )).expand().fillX().top();

        root.add( backgroundTable );

        AutoClearTable uiContent = new AutoClearTable();
        // The logo cell is fixed at 120 by 120, and createPreview's Scaling.fit keeps the logo's
        // aspect ratio inside it.
        uiContent.add( createPreview( gameType ) ).size( 120F ).padTop( 20F );
        uiContent.add( WidgetFactory.createLabel( Assets.getTitleFont(), gameType.getTitle(), 35F, Color.BLACK ) ).space( 20F );
        uiContent.add( WidgetFactory.createLabel( Assets.getTextFont(), chapterInfo.name, 25F, Color.BLACK ) ).space( 20F );
        // The text comes from the "game_unlock_tips_count" resource formatted with
        // chapterInfo.total, not from numberOfTips.
        uiContent.add( WidgetFactory.createLabel( Assets.getTextFont(), Assets.format("game_unlock_tips_count", chapterInfo.total), 20, Color.BLACK ) ).space( 20F );

        Table requirementLayout = new Table();
        // The number shown is the price that the coin check on the button compares against.
        requirementLayout.add( WidgetFactory.createLabel( Assets.getNumberFont(), String.valueOf( numberOfTips ), 50F, Color.BLACK ) );
        requirementLayout.add( WidgetFactory.createImage( "d0_3d", 50F ) ).space( 20F );
        uiContent.add( requirementLayout ).space( 40F );

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.getTitleFont();
        style.fontColor = Color.WHITE;
        style.up = new FadeBackground( Color.SKY ).setPadding( 30F );
        // The disabled drawable is what shows a player who lacks the coins that the button cannot
        // be used.
        style.disabled = new FadeBackground( Color.LIGHT_GRAY ).setPadding( 30F );
        TextButton okBtn = new TextButton( Assets.getString("game_unlock_btn"), style );
        okBtn.addListener( new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // Calling super first keeps ClickListener's own press and tap state up to date.
                super.clicked( event, x, y );
                // A listener added to a button still receives clicks while the button is disabled,
                // so this guard is what blocks the unlock.
                if ( okBtn.isDisabled() ) return;

                if ( onUnlock != null ) {
                    onUnlock.run();
                    // The sound plays only after onUnlock returns, so an exception thrown from it
                    // also skips the sound.
                    EffectPlayer.getInstance().playEvent( Assets.SoundEffect.UNLOCK_MORE );
                }
            }
        } );

        okBtn.getLabel().setFontScale( Assets.getFontScale( 30F ) );
        // This check runs once. With 5 coins and a price of 8 the button is disabled, and it stays
        // disabled even if coins change while the dialog is open.
        okBtn.setDisabled( Settings.getCoins() < numberOfTips );
        uiContent.add( okBtn ).padTop( 20F ).padBottom( 20F ).width( 200F ).height( 60F );

        root.add( uiContent );
        // Fixes the dialog's preferred width at 450 and lets the content fill it.
        setPreferredWidth( 450F );
        addContent( root ).expand().fill();
    }

    /**
     * Wraps the game type's logo from the skin in a Container with a white background.
     */
    private Actor createPreview( GameType gameType ) {
        Image gameLogo = new Image( Assets.getSkin(), gameType.getLogoName() );
        gameLogo.setScaling( Scaling.fit );
        Container<Image> logoContainer = new Container<>( gameLogo );
        BaseDrawable logoBackground = new FadeBackground( Color.WHITE ).setPadding( 30 );
        logoBackground.setPadding( 10, 10, 10, 10 );
        logoContainer.setBackground( logoBackground );
        return logoContainer;
    }

    /**
     * Replaces any earlier runnable and returns this, so it can be chained after the constructor.
     */
    public UnlockDialog setOnUnlock( Runnable onUnlock ) {
        this.onUnlock = onUnlock;
        return this;
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        // Recomputed on every call, so it follows changes to the dialog's getHeight().
        backgroundCell.height( getHeight() / 2 );
    }
}
