package com.prisarix.game.puzzlelover.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Word Search: dragging from each word's first letter to its last wins; the hint marks the next word where it lies. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {
    @Test
    public void draggingAcrossEveryWordWinsAndTheHintMarksTheNextWordInPlace() {
        Phone phone = Phone.start().openGame(GameType.WORDS_SEARCH.getTitle());
        assertTrue(phone.screen() instanceof WordSearchScreen);
        assertNotNull(phone.find("1/2"));

        drag(phone, 0, 0, 0, 2); // CAT along the top row
        drag(phone, 2, 0, 2, 2); // DOG along the bottom row
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.WORDS_SEARCH).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        drag(phone, 0, 0, 0, 2); // SUN
        phone.tap("Hint");
        phone.tap("Watch a video");
        WordSearchBoardData.WordEntry sea = ((WordSearchScreen) phone.screen()).getLevelData().words.get(1);
        assertTrue(sea.found); // SEA, down the first column: marked from row 0 to row 2 of column 0
        assertEquals("0,0 0,2", sea.startX + "," + sea.startY + " " + sea.endX + "," + sea.endY);
        phone.frames(30);
        drag(phone, 0, 2, 2, 2); // NOW down the last column
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.WORDS_SEARCH).getPassedCount());
    }

    private static void drag(Phone phone, int row1, int col1, int row2, int col2) {
        WordSearchBoardData data = ((WordSearchScreen) phone.screen()).getLevelData();
        WordSearchBoardData.GridCell a = data.grid.get(row1).get(col1), b = data.grid.get(row2).get(col2);
        Vector2 from = Phone.toScreen(phone.board().actor, a.getCenterX(), a.getCenterY());
        Vector2 to = Phone.toScreen(phone.board().actor, b.getCenterX(), b.getCenterY());
        phone.drag(from.x, from.y, to.x, to.y);
    }
}
