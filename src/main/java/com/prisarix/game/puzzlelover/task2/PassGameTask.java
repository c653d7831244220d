/*
 * Daily task counting TimeEvents toward a goal of 30, with a reward of 10.
 */
package com.prisarix.game.puzzlelover.task2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.message.TimeEvent;
import com.prisarix.game.puzzlelover.task.DailyTask;

public class PassGameTask extends DailyTask {
   @Override
   public String getName() {
      return Assets.getString("task_pass_game_30");
   }

   @Override
   public void onEvent(Event event) {
      // AbstractProgressHolder posts a TimeEvent from both completeLevel and passLevel, so either
      // path adds one.
      if (event instanceof TimeEvent) {
         this.addProgress(1);
      }

   }

   @Override
   public String getTaskId() {
      return "VT0DIuBDCjlg8z5F9prn";
   }

   @Override
   public long getGoal() {
      return 30L;
   }

   @Override
   public int getReward() {
      return 10;
   }
}
