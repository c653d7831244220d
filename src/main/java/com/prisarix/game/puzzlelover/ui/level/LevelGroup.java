/*
 * A scene2d Stage that can be switched off: while isEnabled() is false, every input callback
 * returns false without dispatching, draw() does nothing, and the width and height read as 0.
 * Lifecycle calls for show, hide, pause, resume and resize go first to each GameListener found by
 * walking the actor tree, then to the listeners registered with addManaged. Drawing applies the
 * viewport, paints the optional background texture, then runs the stage's own draw between the
 * onBeforeDraw and onAfterDraw hooks.
 */
package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.screen.GameListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.viewport.Viewport;

public class LevelGroup extends Stage implements GameListener {
    private final Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
    /**
     * Listeners outside the actor tree, notified after the tree listeners in insertion order;
     * adding the same listener twice makes it receive each call twice.
     */
    private final Array<GameListener> managedChildren = new Array<>();
    private Texture frameBuffer;
    private boolean enabled = true;

    public LevelGroup(Viewport viewport) {
        super(viewport);
        // initialize() runs from the constructor, after the Stage is built but before any subclass
        // field initializers, so a subclass override cannot rely on its own fields being set.
        initialize();
    }

    // Visits every GameListener among the actors, descending into groups.
    private void visitTargets(Array<Actor> children, NodeVisitor<GameListener> visitor) {
        if (children == null) return;
        for (Actor actor : children) {
            // A Group that is itself a GameListener is visited before its children, giving a
            // pre-order walk; a plain actor listener is visited with no further descent.
            if (actor instanceof Group) {
                if (actor instanceof GameListener) {
                    visitor.visit((GameListener) actor);
                }
                visitTargets(((Group) actor).getChildren(), visitor);
            } else if (actor instanceof GameListener) {
                visitor.visit((GameListener) actor);
            }
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Returning false reports the event as unhandled, so an InputMultiplexer passes it on to
        // the next processor; the other input overrides follow the same pattern.
        if (!isEnabled()) return false;
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public float getWidth() {
        // A disabled stage reports a zero size; getHeight does the same.
        return isEnabled() ? super.getWidth() : 0f;
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (!isEnabled()) return false;
        return super.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        if (!isEnabled()) return false;
        return super.keyUp(keyCode);
    }

    @Override
    public void onHide() {
        // Tree listeners are notified before managed ones. The same order is used for resume,
        // show, resize and pause.
        visitTargets(getActors(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onHide();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onHide();
        }
    }

    public void addManaged(GameListener listener) {
        managedChildren.add(listener);
    }

    public void drawBuffer(Batch batch) {
        // This method opens and closes the batch itself, so it must be called while the batch is
        // not drawing; Batch.begin throws IllegalStateException otherwise. With no texture it
        // draws nothing. Here the texture is stretched over the full world width and height.
        if (frameBuffer != null) {
            batch.begin();
            batch.draw(frameBuffer, 0, 0, getViewport().getWorldWidth(), getViewport().getWorldHeight());
            batch.end();
        }
    }

    public void initialize() {

    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onAfterDraw() {

    }

    public void onBeforeDraw() {

    }

    @Override
    public void dispose() {
        super.dispose();
        // super.dispose() releases the stage's own resources; the texture and pixmap belong to
        // this class and are disposed here.
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }
        if (pixmap != null) {
            pixmap.dispose();
        }
    }

    @Override
    public void onResume() {
        visitTargets(getActors(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onResume();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onResume();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!isEnabled()) return false;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public void draw() {
        if (!isEnabled()) {
            return;
        }
        // The viewport is applied before the background texture is drawn, so the texture fills the
        // viewport's screen area and not the whole window.
        getViewport().apply();
        drawBuffer(getBatch());
        onBeforeDraw();
        super.draw();
        onAfterDraw();
    }

    @Override
    public void onShow() {
        visitTargets(getActors(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onShow();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onShow();
        }
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        if (!isEnabled()) return false;
        return super.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!isEnabled()) return false;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public void onResize(int width, int height) {
        // Passing true centres the camera on the new world size. Only top-level actors that
        // implement Layout are invalidated here.
        getViewport().update(width, height, true);
        for (Actor w : getActors()) {
            if (w instanceof Layout) {
                ((Layout) w).invalidateHierarchy();
            }
        }
        // Listeners are notified after the viewport update, so any of them that reads the viewport
        // sees the new size.
        visitTargets(getActors(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onResize(width, height);
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onResize(width, height);
        }
    }

    @Override
    public float getHeight() {
        return isEnabled() ? super.getHeight() : 0f;
    }

    @Override
    public boolean keyTyped(char c) {
        if (!isEnabled()) return false;
        return super.keyTyped(c);
    }

    @Override
    public void onPause() {
        visitTargets(getActors(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onPause();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onPause();
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (!isEnabled()) return false;
        return super.scrolled(amountX, amountY);
    }

    /**
     * A one-method callback that visitTargets calls for each listener it finds.
     */
    private interface NodeVisitor<T> {
        void visit(T t);
    }
}
