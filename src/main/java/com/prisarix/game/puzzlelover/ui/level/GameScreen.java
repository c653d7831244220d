package com.prisarix.game.puzzlelover.ui.level;

import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.GameListener;
import com.prisarix.game.puzzlelover.screen.ScreenManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Input;

/*
    A screen that updates and draws its stages and passes its lifecycle events to those that listen for them.
 */

public class GameScreen extends ScreenAdapter implements InputProcessor {

    private final Array<Stage> stages = new Array<>();
    private final InputMultiplexer layers = new InputMultiplexer();
    /**
     * Read from the theme once, at construction. A later theme change does not reach this screen
     * unless setBackground is called.
     */
    private Color background = Settings.getTheme().getBackgroundColor();

    public GameScreen() {
        layers.addProcessor(this);
    }

    /**
     * Every handler here returns false, so these events are reported as not handled by this
     * screen.
     */
    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float scrollX, float scrollY) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            return exitScreen();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public void pause() {
        super.pause();

        for (Stage stage : stages) {
            if (stage instanceof GameListener) {
                ((GameListener) stage).onPause();
            }
        }
    }

    @Override
    public void resume() {
        super.resume();

        for (Stage stage : stages) {
            if (stage instanceof GameListener) {
                ((GameListener) stage).onResume();
            }
        }
    }

    @Override
    public void show() {
        super.show();

        for (Stage stage : stages) {
            if (stage instanceof GameListener) {
                ((GameListener) stage).onShow();
            }
        }

        Gdx.input.setInputProcessor(layers);
    }

    @Override
    public void resize(final int width, final int height) {
        super.resize(width, height);

        // Listeners get onResize from a Runnable handed to Gdx.app.postRunnable, not directly inside resize. The
        // parameters are final so the Runnable can capture them.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (Stage stage : stages) {
                    if (stage instanceof GameListener) {
                        ((GameListener) stage).onResize(width, height);
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        for (Stage stage : stages) {
            stage.dispose();
        }
    }

    @Override
    public void render(float delta) {
        // Clears colour and depth every frame before super.render draws, so nothing from the previous
        // frame remains.
        ScreenUtils.clear(background, true);
        super.render(delta);

        // An index loop that reads stages.size on every pass, so a stage added during act or draw is
        // still stepped in this same frame.
        for (int i = 0 ; i < stages.size ; i++) {
            Stage stage = stages.get(i);
            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void hide() {
        super.hide();

        for (Stage stage : stages) {
            if (stage instanceof GameListener) {
                ((GameListener) stage).onHide();
            }
        }
    }

    /**
     * The stage goes into both the stages list and layers. dispose only walks the stages list.
     */
    public void addActor(Stage stage) {
        stages.add(stage);
        // Inserted before the last input processor.
        layers.addProcessor(layers.size() - 1, stage);
    }

    /**
     * Returns true so keyDown reports the back key as consumed.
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
