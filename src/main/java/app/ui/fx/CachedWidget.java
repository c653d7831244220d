package app.ui.fx;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.o;
import app.core.AppContext;
import app.ui.Widget;
import com.badlogic.gdx.utils.j;

public class CachedWidget extends Widget implements j {
  private final f_2 cache = new f_2();
  protected boolean ownsCache;
  protected boolean dirty;
  private boolean autoUpdate;
  private boolean autoClear;
  protected float elapsed;

  public CachedWidget(AppContext context, o data) {
    cache.r(context, data);
    ownsCache = true;
  }

  public CachedWidget setAutoClear(boolean value) {
    autoClear = value;
    return this;
  }

  public void invalidate() {
    dirty = true;

    if (autoClear) {
      cache.I(false);
    }
    cache.O();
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
    cache.J(getScaleX(), getScaleY(), getScaleY());
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    elapsed += delta;

    // Removes itself once the cache reports completion
    if (autoUpdate && cache.o()) {
      remove();
    }
  }

  @Override
  public void draw(a batch, float parentAlpha) {
    cache.K(getX(), getY());

    // Time from every act call since the last draw is handed over once, then reset so it is never
    // applied twice.
    if (elapsed > 0) {
      cache.Q(elapsed);
      elapsed = 0;
    }

    if (dirty) {
      cache.m(batch);
      // Drawing continues on later frames until cache.o() returns true.
      dirty = !cache.o();
    }
  }
}
