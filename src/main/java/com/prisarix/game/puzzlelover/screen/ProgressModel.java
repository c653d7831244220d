package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.geometry.ChapterInfo;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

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

   Array<ChapterInfo> getItems();

   void openItem(ChapterInfo chapter);

   void showCompletion();

   void completeLevel(int level, boolean loadNext);

   void completeLevelWithScore(int level, TextureRegion region, long time);
}
