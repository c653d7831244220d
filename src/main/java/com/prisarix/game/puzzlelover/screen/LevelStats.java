package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.event.EventListener;
import com.prisarix.game.puzzlelover.event.message.TimeEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per GameType caching counters from its ProgressModel; the static totals add up over
 * all created instances.
 */
public class LevelStats {
   private static int totalCount = 0;
   private static int totalCapacity = 0;
   private static final Map<GameType, LevelStats> instances = new HashMap<>();
   private final GameType key;
   private int count;
   private int total;
   private final int limit;
   private final int capacity;

   private LevelStats(final GameType key, int count, int total, int limit, int capacity) {
      this.key = key;
      this.count = count;
      this.total = total;
      this.limit = limit;
      this.capacity = capacity;
      EventBus.getInstance().addListener(new EventListener() {
         @Override
         public void onEvent(Event event) {
            // Refreshes only on TimeEvents whose target is this instance's GameType.
            if (event instanceof TimeEvent && ((TimeEvent)event).target == key) {
               LevelStats.this.refresh();
            }

         }
      });
   }

   public static LevelStats forKey(GameType type) {
      if (!instances.containsKey(type)) {
         synchronized (LevelStats.class) {
            // The second check under the lock keeps one instance per type even if two threads pass
            // the first.
            if (!instances.containsKey(type)) {
               ProgressModel<?> model = type.getFactory();
               int count = model.getPassedLevelCount();
               // Field names differ from the getters: capacity holds getTotalLevelCount, limit
               // getChapterCount, total getCompletedChapterCount.
               int capacity = model.getTotalLevelCount();
               int limit = model.getChapterCount();
               int total = model.getCompletedChapterCount();
               totalCapacity += total;
               totalCount += count;
               instances.put(type, new LevelStats(type, count, total, limit, capacity));
            }
         }
      }
      return instances.get(type);
   }

   public static int getTotalCapacity() {
      return totalCapacity;
   }

   public static int getTotalCount() {
      return totalCount;
   }

   private void refresh() {
      ProgressModel<?> model = this.key.getFactory();
      int previousCount = this.count;
      this.count = model.getPassedLevelCount();
      int previousTotal = this.total;
      this.total = model.getCompletedChapterCount();
      // totalCapacity and totalCount move by the change in total and count, e.g. 12 to 15 adds 3;
      // limit and capacity keep their creation values.
      totalCapacity += this.total - previousTotal;
      totalCount += this.count - previousCount;
   }

   public int getTotal() {
      return this.total;
   }

   public int getCount() {
      return this.count;
   }

   public int getLimit() {
      return this.limit;
   }

   public int getCapacity() {
      return this.capacity;
   }
}
