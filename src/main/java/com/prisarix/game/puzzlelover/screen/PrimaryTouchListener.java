package com.prisarix.game.puzzlelover.screen;

public class PrimaryTouchListener extends d.a.a.z.a.g_2 {
   @Override
   public boolean a(d.a.a.z.a.c_2 event) {
      // Events other than f_2 return false at once, without reaching the superclass.
      boolean isInputEvent = event instanceof d.a.a.z.a.f_2;
      if (!isInputEvent) {
         return false;
      } else {
         d.a.a.z.a.f_2 inputEvent = (d.a.a.z.a.f_2)event;
         switch(inputEvent.z()) {
         case touchDown:
         case touchUp:
         case touchDragged:
            // Touch down, up and drag events whose s() is not 0 are dropped; the rest fall through
            // on purpose to the superclass handler.
            if (inputEvent.s() != 0) {
               return false;
            }
         default:
            return super.a(event);
         }
      }
   }
}
