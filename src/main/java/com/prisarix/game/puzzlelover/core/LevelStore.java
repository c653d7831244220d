/*
 * Contract for a game's level storage. It loads levels, records values and the passed state for
 * each level, and reports counts of levels, chapters and passed levels, the chapter positions, and
 * a level's place within its chapter.
 */
package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.geometry.CellState;
import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import com.badlogic.gdx.utils.Array;

public interface LevelStore<T> {
    T loadLevel(int level);

    void setCell(int level, int number);

    boolean isLastInChapter(int level);

    boolean isSolved(int level);

    boolean markPassed(int level);

    int getCompletedChapterCount();

    Array<CellState> getItems(ChapterInfo info);

    Array<ChapterInfo> getAllPositions();

    int getPassedCount();

    int getFirstUnpassedLevel();

    int getChapterCount();

    int getTotalLevelCount();

    int getPositionInChapter(int level);

    int getChapterLevelCount(int level);
}
