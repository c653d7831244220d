package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.screen.GameListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.Array;

import d.a.a.z.a.b_2;
import d.a.a.z.a.h;

/**
 * Forwards lifecycle callbacks to every GameListener actor in its actor tree, then to listeners
 * added with addManaged. An actor that is in the tree and also managed receives each callback
 * twice.
 */
public class LevelGroup extends h implements GameListener {
    private final Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
    private final Array<GameListener> managedChildren = new Array<>();
    private l frameBuffer;
    private boolean enabled = true;

    public LevelGroup(com.badlogic.gdx.utils.c1.c_2 viewport) {
        super(viewport);
        initialize();
    }

    // Visits every GameListener among the actors, descending into groups.
    private void visitTargets(Array<b_2> children, NodeVisitor<GameListener> visitor) {
        // A null child list ends the descent.
        if (children == null) return;
        for (b_2 actor : children) {
            // A group that is itself a listener is visited before its children, so callbacks run
            // parent-first.
            if (actor instanceof d.a.a.z.a.e_2) {
                if (actor instanceof GameListener) {
                    visitor.visit((GameListener) actor);
                }
                visitTargets(((d.a.a.z.a.e_2) actor).T1(), visitor);
            } else if (actor instanceof GameListener) {
                visitor.visit((GameListener) actor);
            }
        }
    }

    @Override
    public boolean A(int screenX, int screenY, int pointer) {
        // While disabled, every input override returns false and the two float overrides return 0,
        // so input is left unhandled.
        if (!isEnabled()) return false;
        return super.A(screenX, screenY, pointer);
    }

    @Override
    public float A0() {
        return isEnabled() ? super.A0() : 0f;
    }

    @Override
    public boolean B(int keyCode) {
        if (!isEnabled()) return false;
        return super.B(keyCode);
    }

    @Override
    public boolean I(int keyCode) {
        if (!isEnabled()) return false;
        return super.I(keyCode);
    }

    @Override
    public void onResume() {
        // Tree listeners are notified before managed ones. The same order is used for pause,
        // finish, result and reset.
        visitTargets(r0(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onResume();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onResume();
        }
    }

    /**
     * The array accepts duplicates. A listener added twice is called twice per event.
     */
    public void addManaged(GameListener listener) {
        managedChildren.add(listener);
    }

    public void drawBuffer(com.badlogic.gdx.graphics.g2d.a batch) {
        if (frameBuffer != null) {
            batch.T();
            batch.Y(frameBuffer, 0, 0, z0().j(), z0().i());
            batch.i();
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
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }
        if (pixmap != null) {
            pixmap.dispose();
        }
    }

    @Override
    public void onPause() {
        visitTargets(r0(), new NodeVisitor<GameListener>() {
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
    public boolean m(int screenX, int screenY, int pointer, int button) {
        if (!isEnabled()) return false;
        return super.m(screenX, screenY, pointer, button);
    }

    @Override
    public void m0() {
        // A disabled group draws nothing, and neither draw hook runs.
        if (!isEnabled()) {
            return;
        }
        z0().a();
        // The buffer is drawn before onBeforeDraw() and the group's own drawing, so it sits
        // beneath them.
        drawBuffer(s0());
        onBeforeDraw();
        super.m0();
        onAfterDraw();
    }

    @Override
    public void onFinish() {
        visitTargets(r0(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onFinish();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onFinish();
        }
    }

    @Override
    public boolean q(int screenX, int screenY) {
        if (!isEnabled()) return false;
        return super.q(screenX, screenY);
    }

    @Override
    public boolean r(int screenX, int screenY, int pointer, int button) {
        if (!isEnabled()) return false;
        return super.r(screenX, screenY, pointer, button);
    }

    @Override
    public void onResult(int width, int height) {
        z0().q(width, height, true);
        for (b_2 w : r0()) {
            if (w instanceof com.badlogic.gdx.scenes.scene2d.utils.h) {
                ((com.badlogic.gdx.scenes.scene2d.utils.h) w).c();
            }
        }
        // Tree listeners receive the new width and height after the children handled in the loop
        // above.
        visitTargets(r0(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onResult(width, height);
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onResult(width, height);
        }
    }

    @Override
    public float v0() {
        return isEnabled() ? super.v0() : 0f;
    }

    @Override
    public boolean x(char c) {
        if (!isEnabled()) return false;
        return super.x(c);
    }

    @Override
    public void onReset() {
        visitTargets(r0(), new NodeVisitor<GameListener>() {
            @Override
            public void visit(GameListener gameListener) {
                gameListener.onReset();
            }
        });
        for (GameListener listener : managedChildren) {
            listener.onReset();
        }
    }

    @Override
    public boolean z(float amountX, float amountY) {
        if (!isEnabled()) return false;
        return super.z(amountX, amountY);
    }

    private interface NodeVisitor<T> {
        void visit(T t);
    }
}
