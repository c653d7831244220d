package com.prisarix.game.puzzlelover.screen;

import com.badlogic.gdx.graphics.g2d.p;

/**
 * Implementers draw with the passed p and free what they hold in release.
 */
public interface Renderable {
   void draw(p region);

   void release();
}
