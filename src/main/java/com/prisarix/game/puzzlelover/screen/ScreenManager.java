/*
 * Keeps a stack of screens in step with the libGDX Game. Pushing makes a screen current; removing
 * disposes it and, if it was on top, shows the one below. Push, remove and disposeAll do nothing
 * until setGame has supplied a Game.
 */
package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen2.MainScreen;
import com.prisarix.game.puzzlelover.screen2.SplashScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import java.util.Stack;
import com.badlogic.gdx.Input;

public class ScreenManager {
   private static final ScreenManager instance = new ScreenManager();
   private Game game;
   /**
    * The top of the stack is the screen last passed to game.setScreen.
    */
   private final Stack<Screen> screens = new Stack<>();

   private ScreenManager() {
   }

   public static ScreenManager getInstance() {
      return instance;
   }

   private void catchBackKey() {
      Gdx.input.setCatchKey(Input.Keys.BACK, true);
   }

   public void disposeAll() {
      if (this.game != null) {
         while(!this.screens.isEmpty()) {
            // Screens are disposed from top to bottom; setScreen is not called and game is kept.
            this.screens.pop().dispose();
         }
      }

   }

   public void setGame(Game game) {
      this.game = game;
   }

   public void removeScreen(Screen screen) {
      if (this.game != null) {
         if (this.screens.size() == 1) {
            // closing the last screen returns to the main screen, or exits from the main/splash screen
            Screen first = this.screens.firstElement();
            if (!(first instanceof MainScreen) && !(first instanceof SplashScreen)) {
               this.pushScreen(new MainScreen());
               // After the push the stack holds two screens, so this second call takes the other
               // branch and removes the screen normally.
               this.removeScreen(screen);
            } else {
               Settings.host.exit();
            }

         } else {
            boolean wasTop = !this.screens.isEmpty() && this.screens.lastElement() == screen;

            if (this.screens.remove(screen)) {
               screen.dispose();
               // Only removing the top screen changes what is shown; the new top is handed to
               // game.setScreen.
               if (wasTop && !this.screens.isEmpty()) {
                  this.game.setScreen(this.screens.lastElement());
               }
            }

            // Catching BACK again after each push and removal keeps the back key delivered to the
            // app.
            this.catchBackKey();
         }
      }
   }

   public void pushScreen(Screen screen) {
      if (this.game != null) {
         this.screens.push(screen);
         this.game.setScreen(screen);
         this.catchBackKey();
      }
   }
}
