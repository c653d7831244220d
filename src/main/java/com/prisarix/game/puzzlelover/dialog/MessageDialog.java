/*
 * Shows a wrapped, centred message with one confirm button; touching outside does not dismiss it,
 * so in this class the button is the only way to close it. Confirming hides the dialog and then
 * runs the optional onConfirm callback.
 */
package com.prisarix.game.puzzlelover.dialog;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class MessageDialog extends BaseDialog {

    /**
     * When this is null, confirming only hides the dialog.
     */
    private Runnable onConfirm;

    public MessageDialog(String message) {
        setDismissOnTouchOutside(false);
        setBackground(new FadeBackground(Color.WHITE).setPadding(50));
        Table root = new Table();
        addContent(root).expand().fill();

        // FontWeight.Medium picks the font from the message text itself, not the shared Assets
        // font.
        Label messageLabel = WidgetFactory.createLabel(FontWeight.Medium.getFontFor(message),
                message, 30f, Color.BLACK);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);

        // The bottom padding is 0 because the button cell below adds its own 50 on top.
        root.add(messageLabel).expandY().fillX().pad(50, 50, 0, 50);

        TextButton.TextButtonStyle okay = new TextButton.TextButtonStyle();
        okay.font = Assets.getFont();
        okay.fontColor = Color.WHITE;
        okay.up = new FadeBackground(Color.SKY).setPadding(40f);
        okay.disabled = new FadeBackground(Color.LIGHT_GRAY).setPadding(30f);

        TextButton confirmButton = new TextButton(Assets.getString("sure"), okay);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        confirmButton.getLabel().setFontScale(Assets.getFontScale(30f));
        root.row();
        root.add(confirmButton).colspan(2).padTop(50f).padBottom(50f).width(300f).height(80f);
        setPreferredWidth(500f);
    }

    /**
     * Returns this for chaining, as in new MessageDialog(text).setOnConfirm(task).showIn(stage).
     */
    public MessageDialog setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

}
