package com.prisarix.game.puzzlelover.screen;

/**
 * Callbacks for game lifecycle changes: resume, pause, finish, result and reset.
 */
public interface GameListener {
   void onResume();

   void onPause();

   void onFinish();

   void onResult(int first, int second);

   void onReset();
}
