package com.prisarix.game.puzzlelover.screen;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class PrimaryTouchListener extends InputListener {
   @Override
   public boolean handle(Event event) {
      // Events other than InputEvent return false at once, without reaching the superclass.
      boolean isInputEvent = event instanceof InputEvent;
      if (!isInputEvent) {
         return false;
      } else {
         InputEvent inputEvent = (InputEvent)event;
         switch(inputEvent.getType()) {
         case touchDown:
         case touchUp:
         case touchDragged:
            // Touch down, up and drag events whose getPointer() is not 0 are dropped; the rest fall through
            // on purpose to the superclass handler.
            if (inputEvent.getPointer() != 0) {
               return false;
            }
         default:
            return super.handle(event);
         }
      }
   }
}
