/*
 * Describes a game type's level progress: counting and chapter queries by level index, star and
 * pass updates, and navigation calls that load levels or open chapter and result screens.
 */
package com.prisarix.game.puzzlelover.screen;

import com.prisarix.game.puzzlelover.geometry.ChapterInfo;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public interface ProgressModel<L> {
   int getPassedLevelCount();

   int getChapterSize(int level);

   void setStars(int level, int stars);

   int getNumberInChapter(int level);

   int getTotalLevelCount();

   boolean isLastInChapter(int level);

   int getCompletedChapterCount();

   int getChapterCount();

   void advance();

   void loadLevel(int level);

   Array<ChapterInfo> getChapters();

   void openChapter(ChapterInfo chapter);

   void showChapters();

   void completeLevel(int level, boolean loadNext);

   void passLevel(int level, TextureRegion region, long time);
}
