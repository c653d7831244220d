/*
 * Builds a bottom sheet of tappable text options with a final cancel row; it slides up from below
 * the stage and slides back down when hidden. Callers add options, set a listener, then call
 * showFromBottom. Tapping an option passes its index and the dialog to the listener, which must
 * hide the dialog itself, while cancel hides it directly. BaseDialog's touch-outside dismissal
 * calls hide(), so it also runs the slide-down override here.
 */
package com.prisarix.game.puzzlelover.dialog;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class OptionDialog extends BaseDialog {

    private Drawable background;
    private OptionListener listener;
    private final Table optionTable = new Table();

    public OptionDialog() {
        background = new FadeBackground(Color.WHITE)
                .setPadding(15f);
        setBackground(new FadeBackground(Color.CLEAR));
        addContent(optionTable).expand().fillX();
        // Lets the dialog sit below the stage's bottom edge during the slides, where Window would
        // otherwise clamp its position.
        setKeepWithinStage(false);
    }

    /**
     * Slides the dialog to just below the stage over 0.3 seconds, and Dialog then removes it.
     */
    @Override
    public void hide() {
        hide(Actions.moveTo(getX(), -getHeight(), 0.3f, Interpolation.smooth));
    }

    @Override
    protected void applyWidth(Stage stage) {
        // Example: a 1080-wide stage gives a width of 1026, which showFromBottom centres at x =
        // 27.
        setWidth(stage.getWidth() * .95f);
    }

    // The last row is always the cancel option.
    public OptionDialog addOptions(String... items) {
        FadeBackground optionBackground = new FadeBackground(Color.valueOf("#fffffff1")).setEnabled(false).setPadding(15f);
        FadeBackground rowBackground = new FadeBackground(Color.valueOf("#fffffffc")).setEnabled(false).setPadding(15f);

        // Runs one step past the end of items. With {"A","B"}, i = 0 and 1 become options that
        // report those indices, and i = 2 is cancel. Indices start again at 0 on each call.
        for (int i = 0; i <= items.length; i++) {
            final boolean cancel = i == items.length;
            final int optionIndex = i;
            String text;
            BitmapFont font;
            Drawable background;
            if (cancel) {
                text = Assets.getString("cancel");
                font = Assets.getFont();
                background = rowBackground;
            } else {
                text = items[i];
                font = Assets.getTitleFont();
                background = optionBackground;
            }

            Label label = WidgetFactory.createLabel(font, text, 30f, Color.valueOf("#3A7DF5"));
            label.setWrap(true);
            label.setAlignment(Align.center);
            Container<Label> container = new Container<>(label);
            container.fill();
            container.setBackground(background);

            optionTable.row().spaceBottom(20f);
            optionTable.add(container).expand().fillX().minHeight(90f);
            container.setTouchable(Touchable.enabled);
            container.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (cancel) {
                        hide();
                    } else {
                        // The listener must be set before an option is tapped.
                        listener.onOptionSelected(optionIndex, OptionDialog.this);
                    }
                }
            });
        }
        return this;
    }

    public OptionDialog setListener(OptionListener listener) {
        this.listener = listener;
        return this;
    }

    public void showFromBottom(Stage stage, final float originalY, final float finalY) {
        // A null action shows the dialog with no fade, so the slide is its only entry animation.
        show(stage, null);
        applyWidth(stage);
        float x = Math.round((stage.getWidth() - getWidth()) / 2);
        // Starts with its top edge at originalY, then slides up until its bottom edge reaches
        // finalY.
        setPosition(x, -getHeight() + originalY);
        addAction(Actions.moveTo(x, finalY, 0.3f, Interpolation.smooth));
    }

    public interface OptionListener {
        void onOptionSelected(int index, OptionDialog optionDialog);
    }
}
