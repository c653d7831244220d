/*
 * Caches progress counts for each GameType, created on first request from that type's
 * ProgressModel, and keeps static totals summed over the cached types. Each instance registers an
 * EventBus listener that re-reads the passed and completed-chapter counts when a TimeEvent for its
 * type arrives. The totals then move by the difference. Types never requested through forKey add
 * nothing to the totals.
 */
package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.event.EventListener;
import com.prisarix.game.puzzlelover.event.message.TimeEvent;

import java.util.HashMap;
import java.util.Map;

public class LevelStats {
   /**
    * Counts only instances created so far: the first forKey call for a type adds its counts, and
    * later refreshes add differences.
    */
   private static int totalPassedCount = 0;
   private static int totalCompletedChapters = 0;
   private static final Map<GameType, LevelStats> instances = new HashMap<>();
   private final GameType key;
   private int passedCount;
   private int completedChapters;
   /**
    * Read once at creation and never refreshed.
    */
   private final int chapterCount;
   private final int levelCount;

   private LevelStats(final GameType key, int passedCount, int completedChapters, int chapterCount, int levelCount) {
      this.key = key;
      this.passedCount = passedCount;
      this.completedChapters = completedChapters;
      this.chapterCount = chapterCount;
      this.levelCount = levelCount;
      EventBus.getInstance().addListener(new EventListener() {
         @Override
         public void onEvent(Event event) {
            // Compares the event's target with this instance's key by identity, so events for
            // other game types are ignored.
            if (event instanceof TimeEvent && ((TimeEvent)event).target == key) {
               LevelStats.this.refresh();
            }

         }
      });
   }

   /**
    * Builds the instance for a type at most once, under the class lock; the totals grow by its
    * counts only when a new instance is built.
    */
   public static LevelStats forKey(GameType type) {
      if (!instances.containsKey(type)) {
         synchronized (LevelStats.class) {
            if (!instances.containsKey(type)) {
               ProgressModel<?> model = type.getProgress();
               int passedCount = model.getPassedLevelCount();
               int levelCount = model.getTotalLevelCount();
               int chapterCount = model.getChapterCount();
               int completedChapters = model.getCompletedChapterCount();
               totalCompletedChapters += completedChapters;
               totalPassedCount += passedCount;
               instances.put(type, new LevelStats(type, passedCount, completedChapters, chapterCount, levelCount));
            }
         }
      }
      return instances.get(type);
   }

   public static int getTotalCompletedChapters() {
      return totalCompletedChapters;
   }

   public static int getTotalPassedCount() {
      return totalPassedCount;
   }

   private void refresh() {
      ProgressModel<?> model = this.key.getProgress();
      int previousPassedCount = this.passedCount;
      this.passedCount = model.getPassedLevelCount();
      int previousCompletedChapters = this.completedChapters;
      this.completedChapters = model.getCompletedChapterCount();
      // The static totals move by the change in completedChapters and passedCount, e.g. 12 to 15
      // adds 3; chapterCount and levelCount keep their creation values.
      totalCompletedChapters += this.completedChapters - previousCompletedChapters;
      totalPassedCount += this.passedCount - previousPassedCount;
   }

   public int getCompletedChapters() {
      return this.completedChapters;
   }

   public int getPassedCount() {
      return this.passedCount;
   }

   public int getChapterCount() {
      return this.chapterCount;
   }

   public int getLevelCount() {
      return this.levelCount;
   }
}
