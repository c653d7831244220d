/*
 * Renders a widget's content off-screen and then shows it as a texture. Each draw pushes the
 * widget's frame buffer on its own FrameBufferStack, clears it to the tint, has the subclass draw,
 * and pops it. It then draws the part of the buffer under the widget, scaled back to the widget's
 * size, with the children on top. The buffer is twice the stage viewport's size: it is allocated
 * when the widget gets a non-zero size and freed when the widget leaves its stage. Once finish has
 * run, every draw also reports the result to the listener.
 */
package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.screen.FrameBufferStack;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/*
    A widget that draws its content into a frame buffer and then draws that buffer's region.
 */

public abstract class FrameBufferWidget extends WidgetGroup {

    private final FrameBufferStack frameBufferStack;
    private final int kind;
    private FrameBuffer frameBuffer;

    /**
     * finish sets finished and passed together, and nothing here clears them.
     */
    private boolean frameReady = false, finished = false, passed = false;
    private final TextureRegion textureRegion = new TextureRegion();
    private final Rectangle bounds = new Rectangle();

    private final boolean silent;
    /**
     * Clear colour for the buffer on every draw; the buffer is filled with it before drawContent
     * runs.
     */
    private Color tint = Settings.getTheme().getBackgroundColor();
    /**
     * Shared result of fadeColor, overwritten by each call.
     */
    private final Color tempColor = new Color();

    private final Renderable listener;

    public FrameBufferWidget(int kind, Renderable listener, boolean silent) {
        this.kind = kind;
        this.listener = listener;
        this.silent = silent;

        frameBufferStack = new FrameBufferStack();
        setTouchable(Touchable.enabled);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        allocateFrameBuffer();
        frameReady = true;
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {

        // This check runs on every frame, so once finished the listener is called again on each
        // draw, not just once.
        if (isFinished()) {

            if (passed) {
                if (listener != null) {
                    listener.onLevelPassed(createRegion());
                }
            } else {
                if (listener != null) {
                    listener.onLevelFailed();
                }
            }

            if (!keepDrawingWhenFinished()) {
                return;
            }
        }

        if (getWidth() != 0 && getHeight() != 0) {
            frameBufferStack.push(frameBuffer);
            // Clears depth as well as colour, because the buffer is created with a depth
            // attachment.
            ScreenUtils.clear(tint, true);
            drawContent(batch, parentAlpha);
            frameBufferStack.pop();

            textureRegion.setTexture(frameBuffer.getColorBufferTexture());
            Vector2 location = localToStageCoordinates(new Vector2());
            // The factor 2 matches the buffer's doubled size. Example: a 100x50 widget at stage
            // (10, 20) reads the region (20, 40) to (220, 140).
            textureRegion.setRegion((int) (location.x * 2), (int) (location.y * 2), (int) (getWidth() * 2), (int) (getHeight() * 2));
            // Frame-buffer textures are stored bottom-up in OpenGL, so the region is flipped
            // vertically to draw upright.
            textureRegion.flip(false, true);

            batch.draw(textureRegion, 0, 0, getWidth(), getHeight());
        }

        // Children draw straight onto the batch, above the buffer image and outside the buffer.
        super.drawChildren(batch, parentAlpha);
    }

    protected boolean keepDrawingWhenFinished() {
        return true;
    }

    protected TextureRegion createRegion() {
        // Builds a new region on every call, cut to getLayoutBounds rather than the whole widget,
        // and doubled the same way as in drawChildren.
        TextureRegion region = new TextureRegion(frameBuffer.getColorBufferTexture());
        Rectangle bounds = getLayoutBounds();
        Vector2 location = localToStageCoordinates(new Vector2(bounds.x, bounds.y));
        region.setRegion((int) (location.x * 2), (int) (location.y * 2), (int) (bounds.getWidth() * 2), (int) (bounds.getHeight() * 2));
        region.flip(false, true);
        return region;
    }

    protected abstract void drawContent(Batch batch, float parentAlpha);

    public Color getTint() {
        return tint;
    }

    public FrameBufferStack getFrameBufferStack() {
        return frameBufferStack;
    }

    public int getKind() {
        return kind;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // act never sets frameReady, so allocation repeats every frame until sizeChanged runs. It only
        // recreates the buffer when the size changed.
        if (!isFrameReady()) {
            allocateFrameBuffer();
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Taken off its stage, as when its screen is disposed, the widget frees its buffer; act
        // allocates a new one if it is added again. A passed level keeps it: the region handed to
        // the listener still shows that buffer's texture.
        if (stage == null && frameBuffer != null && !passed) {
            frameBuffer.dispose();
            frameBuffer = null;
            frameReady = false;
        }
    }

    /**
     * Example: a colour with alpha 0.8 faded by 0.5 comes back with alpha 0.4; the input colour
     * itself is unchanged.
     */
    public Color fadeColor(Color color, float alpha) {
        tempColor.set(color);
        tempColor.a *= alpha;
        return tempColor;
    }

    protected void allocateFrameBuffer() {
        // The buffer is twice the size of the stage's viewport.
        int width = MathUtils.ceil((getStage().getViewport().getWorldWidth() * 2));
        // Example: a 400x300 viewport gives 800 and 600, each passed through MathUtils.ceil.
        int height = MathUtils.ceil((getStage().getViewport().getWorldHeight() * 2));

        // A buffer whose size differs from the current viewport is dropped, so the code below
        // builds a new one at the right size.
        if (frameBuffer != null && ((frameBuffer.getWidth() != width) || (frameBuffer.getHeight() != height))) {
            frameBuffer.dispose();
            frameBuffer = null;
        }

        if (frameBuffer == null) {
            try {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);
            } catch (Exception e) {
                // If an RGBA8888 buffer cannot be created, it retries with the 16-bit RGBA4444
                // format at the same size.
                frameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, width, height, true);
            }
        }

        // Each allocation resets bounds to the widget size, replacing any values given to
        // setContentBounds.
        bounds.set(0, 0, getWidth(), getHeight());
    }

    protected void finish() {
        finished = true;
        passed = true;

        // Silent widgets still finish, but without the pass sound.
        if (!silent) {
            EffectPlayer.getInstance().playEvent(Assets.SoundEffect.PASS);
        }
    }

    protected Rectangle getBounds() {
        return bounds;
    }

    protected Rectangle getLayoutBounds() {
        return getBounds();
    }

    protected boolean canFinish() {
        // Example: kind 1, not silent, not yet finished gives true; any other kind, a silent
        // widget or a second finish gives false.
        return (kind == 1 && ! silent && ! finished);
    }

    public void setContentBounds(float x, float y, float width, float height) {
        getBounds().set(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
