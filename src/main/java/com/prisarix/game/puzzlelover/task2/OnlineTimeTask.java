/*
 * Daily task whose progress is the total play time from Settings, capped at a 30-minute goal and
 * shown as a clock string.
 */
package com.prisarix.game.puzzlelover.task2;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.task.DailyTask;

import java.util.Locale;

public class OnlineTimeTask extends DailyTask {
   // Formats milliseconds as [hh:]mm:ss; the hour part is only shown when non-zero.
   private String formatDuration(long millis) {
      // Example: 3,725,000 ms gives 1 hour and a remainder of 125,000, which gives 2 minutes and
      // then 5 seconds, so "01:02:05". The 1,800,000 ms goal shows as "30:00".
      int hours = (int)(millis / 3600000L);
      long remainder = millis % 3600000L;
      int minutes = (int)(remainder / 60000L);
      millis = remainder % 60000L;
      int seconds = (int)(millis / 1000L);
      StringBuilder builder = new StringBuilder();
      if (hours != 0) {
         builder.append(String.format(Locale.getDefault(), "%02d", hours));
         builder.append(":");
      }

      builder.append(String.format(Locale.getDefault(), "%02d", minutes));
      builder.append(":");
      builder.append(String.format(Locale.getDefault(), "%02d", seconds));
      return builder.toString();
   }

   @Override
   public String getName() {
      return Assets.getString("task_today_online_time");
   }

   @Override
   public String getProgressText() {
      return this.formatDuration(this.getProgress(false));
   }

   /**
    * Events are ignored because progress is read from the play-time total on each call.
    */
   @Override
   public void onEvent(Event event) {
   }

   @Override
   public String getTaskId() {
      return "EtsVqKdFr05vxiAH8HmG";
   }

   @Override
   public long getGoal() {
      return 1800000L;
   }

   @Override
   public int getReward() {
      return 10;
   }

   @Override
   public long getProgress(boolean raw) {
      // Capping at getGoal keeps the value at or below 1,800,000 even when more time has been
      // played.
      return Math.min(Settings.getTotalPlayTime(), this.getGoal());
   }
}
