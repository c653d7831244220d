package com.prisarix.game.puzzlelover.screen;

import com.badlogic.gdx.graphics.glutils.c_2;

import java.util.Stack;

/**
 * Keeps calls paired: push calls i on the old top, then T on the new one; pop calls i on the
 * removed buffer, then T on the one below. Popping an empty stack throws EmptyStackException.
 */
public class FrameBufferStack {
   private final Stack<com.badlogic.gdx.graphics.glutils.c_2> stack = new Stack<>();

   public void push(c_2 buffer) {
      if (!this.stack.isEmpty()) {
         this.stack.peek().i();
      }

      this.stack.push(buffer).T();
   }

   public void pop() {
      this.stack.pop().i();
      if (!this.stack.isEmpty()) {
         this.stack.peek().T();
      }

   }
}
