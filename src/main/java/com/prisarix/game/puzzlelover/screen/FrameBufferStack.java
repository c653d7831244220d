package com.prisarix.game.puzzlelover.screen;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.Stack;

/**
 * Keeps calls paired: push calls end on the old top, then begin on the new one; pop calls end on the
 * removed buffer, then begin on the one below. Popping an empty stack throws EmptyStackException.
 */
public class FrameBufferStack {
   private final Stack<FrameBuffer> stack = new Stack<>();

   public void push(FrameBuffer buffer) {
      if (!this.stack.isEmpty()) {
         this.stack.peek().end();
      }

      this.stack.push(buffer).begin();
   }

   public void pop() {
      this.stack.pop().end();
      if (!this.stack.isEmpty()) {
         this.stack.peek().begin();
      }

   }
}
