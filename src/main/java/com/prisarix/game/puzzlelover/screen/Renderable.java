package com.prisarix.game.puzzlelover.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Told by a board's FrameBufferWidget how its level ended: passed, with a picture of the board,
 * or failed.
 */
public interface Renderable {
   void onLevelPassed(TextureRegion region);

   void onLevelFailed();
}
