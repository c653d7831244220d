/*
 * Implements the level-progress contract on top of a LevelStore that is built lazily. Queries go
 * straight to the store, while the flow methods also push screens through ScreenManager and post
 * time events through EventBus. Subclasses supply the GameType used for screens and events, build
 * the store in createModel and receive level data in onLevelLoaded. Completing or passing a level
 * marks it passed before the event is posted, so listeners that re-read progress on that event see
 * the new count.
 */
package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import com.prisarix.game.puzzlelover.levelpass.AdWaitScreen;
import com.prisarix.game.puzzlelover.levelpass.ChapterSelectScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelSelectScreen;
import com.prisarix.game.puzzlelover.data.SyncManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public abstract class AbstractProgressHolder<L> implements ProgressModel<L> {
   /**
    * Volatile so the double-checked locking in getModel publishes a fully built store to other
    * threads; it is null until the first getModel call.
    */
   private volatile LevelStore<L> model;

   @Override
   public int getPassedLevelCount() {
      return this.getModel().getPassedCount();
   }

   @Override
   public int getChapterSize(int level) {
      return this.getModel().getChapterLevelCount(level);
   }

   @Override
   public void setStars(int level, int stars) {
      this.getModel().setCell(level, stars);
   }

   @Override
   public int getNumberInChapter(int level) {
      return this.getModel().getPositionInChapter(level);
   }

   @Override
   public int getTotalLevelCount() {
      return this.getModel().getTotalLevelCount();
   }

   @Override
   public boolean isLastInChapter(int level) {
      return this.getModel().isLastInChapter(level);
   }

   @Override
   public int getCompletedChapterCount() {
      return this.getModel().getCompletedChapterCount();
   }

   @Override
   public int getChapterCount() {
      return this.getModel().getChapterCount();
   }

   @Override
   public void advance() {
      int index = this.getFirstUnpassedLevel();
      // The first unpassed index is looked up twice. If the store reports that level as already
      // solved, the chapter list is pushed instead of a level being loaded.
      if (this.getModel().isSolved(index)) {
         this.showChapters();
      } else {
         this.loadLevel(this.getFirstUnpassedLevel());
      }

   }

   @Override
   public void loadLevel(int level) {
      // The store's data for the level goes straight to the subclass, which decides how to show
      // it.
      this.onLevelLoaded(level, this.getModel().loadLevel(level));
   }

   @Override
   public Array<ChapterInfo> getChapters() {
      return this.getModel().getAllPositions();
   }

   @Override
   public void openChapter(ChapterInfo chapter) {
      ScreenManager.getInstance().pushScreen(new LevelSelectScreen(this.getContext(), this.getModel().getItems(chapter)));
   }

   @Override
   public void showChapters() {
      ScreenManager.getInstance().pushScreen(new ChapterSelectScreen(this.getContext(), this.getModel().getAllPositions()));
   }

   @Override
   public void completeLevel(int level, boolean loadNext) {
      this.getModel().markPassed(level);
      // A time of 0 is posted here, while passLevel posts the measured time.
      EventBus.getInstance().postTimeEvent(this.getContext(), level, 0L);
      if (loadNext) {
         // The next index is loaded as level + 1 without asking the store whether such a level
         // exists.
         this.loadLevel(level + 1);
      }

   }

   @Override
   public void passLevel(final int level, final TextureRegion region, final long time) {
      this.getModel().markPassed(level);
      EventBus.getInstance().postTimeEvent(this.getContext(), level, time);
      Runnable showResult = new Runnable() {
         @Override
         public void run() {
            ScreenManager.getInstance().pushScreen(new LevelPassScreen(AbstractProgressHolder.this.getContext(), region, time, level));
         }
      };
      // When an interstitial may be shown, the result screen is not pushed yet; AdWaitScreen
      // receives the Runnable instead.
      if (!SyncManager.getInstance().canShowInterstitial()) {
         showResult.run();
      } else {
         ScreenManager.getInstance().pushScreen(new AdWaitScreen(showResult));
      }

   }

   protected abstract GameType getContext();

   // Lazily creates the model with double-checked locking.
   protected LevelStore<L> getModel() {
      if (this.model == null) {
         synchronized (this) {
            if (this.model == null) {
               this.model = this.createModel();
            }
         }
      }
      return this.model;
   }

   public int getFirstUnpassedLevel() {
      return this.getModel().getFirstUnpassedLevel();
   }

   protected abstract LevelStore<L> createModel();

   protected abstract void onLevelLoaded(int level, L data);
}
