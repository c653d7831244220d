package com.prisarix.game.puzzlelover.screen;

public class PrimaryTouchListener extends com.badlogic.gdx.scenes.scene2d.InputListener {
   @Override
   public boolean handle(com.badlogic.gdx.scenes.scene2d.Event event) {
      // Events other than InputEvent return false at once, without reaching the superclass.
      boolean isInputEvent = event instanceof com.badlogic.gdx.scenes.scene2d.InputEvent;
      if (!isInputEvent) {
         return false;
      } else {
         com.badlogic.gdx.scenes.scene2d.InputEvent inputEvent = (com.badlogic.gdx.scenes.scene2d.InputEvent)event;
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
