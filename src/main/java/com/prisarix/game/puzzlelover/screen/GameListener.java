package com.prisarix.game.puzzlelover.screen;

/**
 * Screen lifecycle callbacks, passed on by GameScreen: hide, resume, show, resize and pause.
 */
public interface GameListener {
   void onHide();

   void onResume();

   void onShow();

   void onResize(int width, int height);

   void onPause();
}
