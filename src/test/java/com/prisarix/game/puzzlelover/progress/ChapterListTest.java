/*
 * Passes Black White level 1 by tapping tile 4, then opens the menu from the level-passed screen.
 * Each chapter row is read through Parts.texts, which gathers every text and image drawn inside
 * the nearest ChapterRow around a label. Tapping a chapter must then show its numbered level
 * buttons.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.BlackWhiteTest;
import com.prisarix.game.puzzlelover.levelpass.ChapterSelectScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelSelectScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The chapter list shows each chapter's progress and lock, and a chapter opens its level list. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {
    @Test
    public void theMenuAfterAPassListsTheChaptersAndAChapterOpensItsLevels() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        BlackWhiteTest.tapTile(phone, 4);
        phone.frames(60);
        phone.tap("Menu");
        assertTrue(phone.screen() instanceof ChapterSelectScreen);
        // A row reads badge or lock image, chapter name, then progress and subtitle. Normal shows
        // 1/2 after one pass; Master shows 0/1 and a lock.
        assertEquals(Arrays.asList("badge_none", "Normal", "1/2\nClassic"), Parts.texts(phone, "Normal", "ChapterRow"));
        assertEquals(Arrays.asList("locked", "Master", "0/1\nInnovation"), Parts.texts(phone, "Master", "ChapterRow"));

        phone.tap("Normal");
        assertTrue(phone.screen() instanceof LevelSelectScreen);
        assertEquals(Arrays.asList("1"), Parts.texts(phone, "1", "LevelButton"));
        // Level 2 carries an extra nw image; the passed level 1 carries none.
        assertEquals(Arrays.asList("2", "nw"), Parts.texts(phone, "2", "LevelButton")); // the level to play next
    }
}
