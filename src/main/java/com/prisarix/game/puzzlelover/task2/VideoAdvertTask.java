/*
 * Daily task met by a single FinishEvent: its goal is 1 and its reward 5.
 */
package com.prisarix.game.puzzlelover.task2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.message.FinishEvent;
import com.prisarix.game.puzzlelover.task.DailyTask;

public class VideoAdvertTask extends DailyTask {
   @Override
   public String getName() {
      return Assets.getString("task_view_video_advert");
   }

   @Override
   public void onEvent(Event event) {
      // Only a FinishEvent counts; one such event adds 1 and meets the goal, while other event
      // types leave progress unchanged.
      if (event instanceof FinishEvent) {
         this.addProgress(1);
      }

   }

   @Override
   public String getTaskId() {
      return "GtRVPhBq5em5eDqXmOwK";
   }

   @Override
   public long getGoal() {
      return 1L;
   }

   @Override
   public int getReward() {
      return 5;
   }
}
