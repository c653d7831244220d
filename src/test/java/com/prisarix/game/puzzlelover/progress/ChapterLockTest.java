/*
 * Checks the chapter data of every game type. Each game has exactly two chapters, and the first
 * never shows a price hint. The second shows one unless the game is Shape Plus or Puzzle Line.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.utils.Array;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.geometry.ChapterInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Which chapter of each game is locked, and at what price (none for Shape Plus and Puzzle Line). */
@RunWith(RobolectricTestRunner.class)
public class ChapterLockTest {
    @Test
    public void theSecondChapterIsLockedAtItsGamesPrice() {
        // Started only for its side effects; the returned Phone is not used.
        Phone.start();
        for (GameType type : GameType.values()) {
            Array<ChapterInfo> chapters = type.getProgress().getChapters();
            assertEquals(type.name(), 2, chapters.size);
            assertFalse(type.name(), chapters.get(0).hint.shown);
            boolean free = type == GameType.SHAPE_PLUS || type == GameType.PUZZLE_LINE;
            // The expected price per type: 0 for the two free games, 400 for UNBLOCK_ME and
            // CROSS_ME, 250 for every other type. For SOKOBAN, for example, the second chapter
            // must show its hint with a count of 250.
            int price = free ? 0 : type == GameType.UNBLOCK_ME || type == GameType.CROSS_ME ? 400 : 250;
            assertEquals(type.name(), !free, chapters.get(1).hint.shown);
            assertEquals(type.name(), price, chapters.get(1).hint.count);
        }
    }
}
