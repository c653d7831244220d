/*
 * Builds the base for the game's modal dialogs: an untitled Window that can't be moved or resized,
 * closes when touched outside its content table, and is shown centred at a chosen width.
 * Subclasses fill the content through addContent and set a width with setPreferredWidth or by
 * overriding applyWidth. They then call showIn, which shows, sizes and centres the dialog in that
 * order. The touch listener reads dismissOnTouchOutside and dismissAction on each touch, so
 * changes to them take effect at once.
 */
package com.prisarix.game.puzzlelover.dialog;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BaseDialog extends Dialog {

    // Marker meaning that no custom hide action was set.
    private static final Action NO_ACTION = new Action() {
        @Override
        public boolean act(float delta) {
            return false;
        }
    };

    private boolean dismissOnTouchOutside = true;
    private float preferredWidth;
    private Action dismissAction = NO_ACTION;

    public BaseDialog() {
        super("", createDialogStyle());
        setModal(true);
        getTitleTable().setVisible(false);
        setResizable(false);
        setMovable(false);
        // A touch outside the content table dismisses the dialog.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!isDismissOnTouchOutside()) return false;
                Actor content = getContentTable();
                // Both the touch and the content table's bounds are in the dialog's own coordinate
                // space, so a touch on the padding around the content counts as outside.
                if (!new Rectangle(content.getX(), content.getY(), content.getWidth(), content.getHeight()).contains(x, y)) {
                    if (dismissAction == NO_ACTION) {
                        hide();
                    } else {
                        hide(dismissAction);
                    }
                    return true;
                }
                return false;
            }
        });
        // With Touchable.enabled, touches on empty parts of the content table hit the table
        // itself, not only its children.
        getContentTable().setTouchable(Touchable.enabled);
        getContentTable().addListener(new ClickListener());
    }

    private static Window.WindowStyle createDialogStyle() {
        Window.WindowStyle style = new Window.WindowStyle();
        style.background = new FadeBackground(Color.WHITE);
        style.stageBackground = new FadeBackground(Color.valueOf("#00000033")).setEnabled(false);
        // Window builds a title Label from this font, and Label rejects a null font, so it is set
        // even though the title table is hidden.
        style.titleFont = Assets.getTitleFont();
        style.titleFontColor = Color.BLACK;
        return style;
    }

    public boolean isDismissOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    /**
     * Clearing first means the content holds at most one child; the returned cell lets callers
     * chain layout, such as expand().fill().
     */
    public <T extends Actor> Cell<T> addContent(T child) {
        Table contentTable = getContentTable();
        contentTable.clear();
        return contentTable.add(child);
    }

    public BaseDialog setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public BaseDialog setPreferredWidth(float preferredWidth) {
        this.preferredWidth = preferredWidth;
        return this;
    }

    /**
     * show(stage) centres the dialog at its packed size, and the width then changes, so the
     * position is computed again. Example: a 1080x1920 stage and a 600x700 dialog give (240, 610).
     */
    public void showIn(Stage stage) {
        show(stage);
        applyWidth(stage);
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
    }

    protected void applyWidth(Stage stage) {
        setWidth(preferredWidth);
    }

    /**
     * super.draw tints the batch for the backgrounds; restoring the copy taken before it keeps
     * that tint off actors drawn later.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color actualColor = batch.getColor().cpy();
        super.draw(batch, parentAlpha);
        batch.setColor(actualColor);
    }
}
