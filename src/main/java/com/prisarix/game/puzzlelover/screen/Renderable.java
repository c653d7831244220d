package com.prisarix.game.puzzlelover.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Implementers draw with the passed TextureRegion and free what they hold in release.
 */
public interface Renderable {
   void draw(TextureRegion region);

   void release();
}
