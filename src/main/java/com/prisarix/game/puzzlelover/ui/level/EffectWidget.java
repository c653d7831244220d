/*
 * Draws the frame-buffer content through a shape drawer. drawContent opens a ShapeCanvas on the
 * given batch, has the subclass draw in drawEffect, lets drawOverlay add to it, and ends the
 * canvas. Both steps must run between begin and end.
 */
package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.ui.shape.LibShapeDrawer;
import com.prisarix.game.puzzlelover.ui.shape.ShapeCanvas;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.badlogic.gdx.graphics.g2d.Batch;

/*
    A frame-buffer widget whose content is drawn with a shape drawer.
 */

public abstract class EffectWidget extends FrameBufferWidget {

    private final ShapeCanvas canvas = new ShapeCanvas();

    public EffectWidget(int kind, Renderable listener, boolean silent) {
        super(kind, listener, silent);
    }

    @Override
    public void drawContent(Batch batch, float parentAlpha) {
        canvas.beginFromBatch(batch);

        LibShapeDrawer drawer = canvas.getDrawer();
        drawEffect(drawer, parentAlpha);
        // The overlay runs after drawEffect, so it lands on top, and it gets the drawer's renderer
        // batch rather than the parameter.
        drawOverlay(drawer.getRenderer().getBatch(), drawer, parentAlpha);

        canvas.end();
    }

    protected abstract void drawEffect(ShapeDrawer drawer, float parentAlpha);
    protected void drawOverlay(Batch batch, ShapeDrawer drawer, float parentAlpha) {}
}
