package app.ui.fx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class CachedWidget extends Actor implements Disposable {
  private final ParticleEffect cache = new ParticleEffect();
  protected boolean ownsCache;
  protected boolean dirty;
  private boolean autoUpdate;
  private boolean autoClear;
  protected float elapsed;

  public CachedWidget(FileHandle context, TextureAtlas data) {
    cache.load(context, data);
    ownsCache = true;
  }

  public CachedWidget setAutoClear(boolean value) {
    autoClear = value;
    return this;
  }

  public void invalidate() {
    dirty = true;

    if (autoClear) {
      cache.reset(false);
    }
    cache.start();
  }

  @Override
  public void dispose() {
    // Disposes the cache only when this widget owns it; the constructor sets ownership.
    if (ownsCache) {
      cache.dispose();
    }
  }

  @Override
  protected void scaleChanged() {
    super.scaleChanged();
    cache.scaleEffect(getScaleX(), getScaleY(), getScaleY());
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    elapsed += delta;

    // Removes itself once the cache reports completion
    if (autoUpdate && cache.isComplete()) {
      remove();
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    cache.setPosition(getX(), getY());

    // Time from every act call since the last draw is handed over once, then reset so it is never
    // applied twice.
    if (elapsed > 0) {
      cache.update(elapsed);
      elapsed = 0;
    }

    if (dirty) {
      cache.draw(batch);
      // Drawing continues on later frames until cache.isComplete() returns true.
      dirty = !cache.isComplete();
    }
  }
}
