/*
 * Wins BLACK_WHITE levels with nine passes faked through the event bus beforehand, so each real
 * win is the tenth and opens the gift box reward. The first reward is doubled by a video and the
 * second is taken plain. The diamonds run 15 + 2 × 10 = 35, then 35 + 10 = 45.
 */
package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.levelboard.BlackWhiteTest;
import com.prisarix.game.puzzlelover.levelpass.ChapterSelectScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.task2.PlayRoundTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The gift box counts passes; the tenth opens its reward, +10 or x2 through a video; MENU opens the chapters. */
@RunWith(RobolectricTestRunner.class)
public class LevelPassedTest {
    @Test
    public void theTenthPassOpensTheGiftRewardTakenPlainOrDoubledByAVideo() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle()); // 15 diamonds
        // Runs after the level opens and before the winning tap, so the counter stands at 9 when
        // the win arrives.
        nineEarlierPasses();
        BlackWhiteTest.tapTile(phone, 4);
        phone.frames(240);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("10/10"));
        assertNotNull(phone.find("+10"));
        phone.tap("Watch a video for x2");
        phone.frames(120);
        // Worked through: the starting 15 plus the reward of 10, doubled, gives 35.
        assertEquals(35, Settings.getCoins());
        assertNull(phone.find("Collect"));
        assertEquals(0, PlayRoundTask.getInstance().getProgress(true)); // the box starts over

        phone.tap("Next");
        // Needed again because the counter went back to 0 after the first reward.
        nineEarlierPasses();
        // Level 2 takes two taps, on tiles 0 and 8, where level 1 took the single tap on tile 4.
        BlackWhiteTest.tapTile(phone, 0);
        BlackWhiteTest.tapTile(phone, 8);
        phone.frames(240);
        phone.tap("Collect");
        phone.frames(120);
        // Worked through: 35 plus a plain 10 gives 45.
        assertEquals(45, Settings.getCoins());

        phone.tap("Menu");
        assertTrue(phone.screen() instanceof ChapterSelectScreen);
    }

    /** What nine passed levels would have posted, so this pass is the tenth. */
    private static void nineEarlierPasses() {
        // Each call posts one time event for BLACK_WHITE, and the counter has to take each one as
        // a pass for the tenth real win to open the box.
        for (int i = 0; i < 9; i++) EventBus.getInstance().postTimeEvent(GameType.BLACK_WHITE, 1, 0L);
    }
}
