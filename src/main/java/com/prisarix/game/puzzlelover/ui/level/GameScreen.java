package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.GameListener;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

import d.a.a.i;
import d.a.a.m;
import d.a.a.n;
import d.a.a.s;
import d.a.a.z.a.h;

/*
    A screen that updates and draws its stages and passes its lifecycle events to those that listen for them.
 */

public class GameScreen extends s implements n {

    private final Array<h> actors = new Array<>();
    private final m layers = new m();
    /**
     * Read from the theme once, at construction. A later theme change does not reach this screen
     * unless setBackground is called.
     */
    private Color background = Settings.getTheme().getBackgroundColor();

    public GameScreen() {
        layers.b(this);
    }

    /**
     * Every handler here returns false, so these events are reported as not handled by this
     * screen.
     */
    @Override
    public boolean q(int x, int y) {
        return false;
    }

    @Override
    public boolean z(float scrollX, float scrollY) {
        return false;
    }

    @Override
    public boolean m(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean A(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean r(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean B(int keycode) {
        // 4 is the back key
        if (keycode == 4) {
            return exitScreen();
        }
        return false;
    }

    @Override
    public boolean I(int keycode) {
        return false;
    }

    @Override
    public boolean x(char character) {
        return false;
    }

    @Override
    public void a() {
        super.a();

        for (h actor : actors) {
            if (actor instanceof GameListener) {
                ((GameListener) actor).onReset();
            }
        }
    }

    @Override
    public void b() {
        super.b();

        for (h actor : actors) {
            if (actor instanceof GameListener) {
                ((GameListener) actor).onPause();
            }
        }
    }

    @Override
    public void c() {
        super.c();

        for (h actor : actors) {
            if (actor instanceof GameListener) {
                ((GameListener) actor).onFinish();
            }
        }

        i.d.e(layers);
    }

    @Override
    public void d(final int width, final int height) {
        super.d(width, height);

        // Listeners get onResult from a Runnable handed to i.a.l, not directly inside d. The
        // parameters are final so the Runnable can capture them.
        i.a.l(new Runnable() {
            @Override
            public void run() {
                for (h actor : actors) {
                    if (actor instanceof GameListener) {
                        ((GameListener) actor).onResult(width, height);
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        for (h actor : actors) {
            actor.dispose();
        }
    }

    @Override
    public void f(float delta) {
        // Clears colour and depth every frame before super.f draws, so nothing from the previous
        // frame remains.
        ScreenUtils.clear(background, true);
        super.f(delta);

        // An index loop that reads actors.size on every pass, so an actor added during K or m0 is
        // still stepped in this same frame.
        for (int i = 0 ; i < actors.size ; i++) {
            h actor = actors.get(i);
            actor.K(delta);
            actor.m0();
        }
    }

    @Override
    public void i() {
        super.i();

        for (h actor : actors) {
            if (actor instanceof GameListener) {
                ((GameListener) actor).onResume();
            }
        }
    }

    /**
     * The actor goes into both the actors list and layers. dispose only walks the actors list.
     */
    public void addActor(h actor) {
        actors.add(actor);
        // Inserted before the last input processor.
        layers.a(layers.c() - 1, actor);
    }

    /**
     * Returns true so B reports the back key as consumed.
     */
    protected boolean exitScreen() {
        ScreenManager.getInstance().removeScreen(this);
        return true;
    }

    public GameScreen setBackground(Color background) {
        this.background = background;
        return this;
    }
}
