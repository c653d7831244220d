package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.BlackWhiteTest;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import com.prisarix.game.puzzlelover.levelpass.ChapterSelectScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** A game card counts passed levels and finished chapters, and opens the next level or, between chapters, the chapter list;
 * a replayed level is not counted again. */
@RunWith(RobolectricTestRunner.class)
public class GameCardTest {
    @Test
    public void theCardCountsWhatIsPassedAndOpensTheNextLevelThenTheChapterList() {
        Phone phone = Phone.start();
        String title = GameType.BLACK_WHITE.getTitle();
        phone.openGame(title);
        assertTrue(phone.screen() instanceof LevelStage);
        assertNotNull(phone.find("1/2"));
        BlackWhiteTest.tapTile(phone, 4);
        phone.frames(60);
        phone.tap("Next");
        BlackWhiteTest.tapTile(phone, 0);
        BlackWhiteTest.tapTile(phone, 8);
        phone.frames(60);
        phone.tap("Home");
        phone.tap(900, 109); // closes the offer to continue the level just played
        phone.frames(30);
        assertEquals(Arrays.asList("2", "3", title, "badge_none", "badge", "logo_bwflip"), Parts.texts(phone, title, "LevelCard"));

        phone.tap(title); // the next level starts a locked chapter
        assertTrue(phone.screen() instanceof ChapterSelectScreen);

        phone.tap("Normal"); // level 1 replayed: the settings tab still counts two levels passed
        phone.tap("1");
        BlackWhiteTest.tapTile(phone, 4);
        phone.frames(60);
        assertEquals(2, LevelStats.getTotalPassedCount());
    }
}
