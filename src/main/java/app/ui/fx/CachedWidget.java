/*
 * Wraps a libGDX particle effect in a scene2d actor that draws only after invalidate() restarts
 * the effect. act() collects frame time, and draw() passes that total to the effect in one update,
 * moves it to the actor's position and keeps drawing until the effect completes.
 */
package app.ui.fx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class CachedWidget extends Actor implements Disposable {
  private final ParticleEffect effect = new ParticleEffect();
  protected boolean ownsEffect;
  protected boolean dirty;
  private boolean autoRemove;
  private boolean autoClear;
  /**
   * Collected by act() and used, then zeroed, by the next draw(); two acts of 0.016 give one
   * update of 0.032.
   */
  protected float elapsed;

  public CachedWidget(FileHandle effectFile, TextureAtlas atlas) {
    effect.load(effectFile, atlas);
    ownsEffect = true;
  }

  public CachedWidget setAutoClear(boolean value) {
    autoClear = value;
    return this;
  }

  /**
   * Sets the draw flag and starts the effect; draw() clears the flag once the effect completes.
   */
  public void invalidate() {
    dirty = true;

    if (autoClear) {
      effect.reset(false);
    }
    effect.start();
  }

  @Override
  public void dispose() {
    // Disposes the effect only when this widget owns it; the constructor sets ownership.
    if (ownsEffect) {
      effect.dispose();
    }
  }

  @Override
  protected void scaleChanged() {
    super.scaleChanged();
    // The y scale is also passed as the motion scale.
    effect.scaleEffect(getScaleX(), getScaleY(), getScaleY());
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    elapsed += delta;

    // Removes itself once the effect reports completion
    if (autoRemove && effect.isComplete()) {
      remove();
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    effect.setPosition(getX(), getY());

    if (elapsed > 0) {
      effect.update(elapsed);
      elapsed = 0;
    }

    if (dirty) {
      effect.draw(batch);
      // Drawing continues on later frames until effect.isComplete() returns true.
      dirty = !effect.isComplete();
    }
  }
}
