package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.geometry.ChapterInfo;

import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.b_2;

/**
 * Level progress and navigation for one GameType; LevelStats reads its counters and
 * AbstractProgressHolder implements it.
 */
public interface ProgressModel<L> {
   int getLevelCount();

   int getStars(int level);

   void setStars(int level, int stars);

   int getBestScore(int level);

   int getCurrentLevel();

   boolean isUnlocked(int level);

   int getTotalLevels();

   int getCompletedCount();

   void advance();

   void loadLevel(int level);

   b_2<ChapterInfo> getItems();

   void openItem(ChapterInfo chapter);

   void showCompletion();

   void completeLevel(int level, boolean loadNext);

   void completeLevelWithScore(int level, p region, long time);
}
