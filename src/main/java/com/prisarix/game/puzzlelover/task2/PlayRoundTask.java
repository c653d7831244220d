/*
 * Single-instance markable task that adds one per TimeEvent, with a goal of 10 and a reward of 20.
 */
package com.prisarix.game.puzzlelover.task2;

import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.message.TimeEvent;
import com.prisarix.game.puzzlelover.task.MarkableTask;

public class PlayRoundTask extends MarkableTask {
   /**
    * Created eagerly behind a private constructor, so getInstance always returns this one object
    * and all its progress accumulates in one place.
    */
   private static final PlayRoundTask instance = new PlayRoundTask();

   private PlayRoundTask() {
   }

   public static PlayRoundTask getInstance() {
      return instance;
   }

   @Override
   public String getName() {
      return  "";
   }

   @Override
   public void onEvent(Event event) {
      if (event instanceof TimeEvent) {
         this.addProgress(1);
      }

   }

   @Override
   public String getTaskId() {
      return "v0VaLUA2ymKEsPGDcHel";
   }

   @Override
   public long getGoal() {
      return 10L;
   }

   @Override
   public int getReward() {
      return 20;
   }
}
