/*
 * Drives the level screen through the Phone harness: it collects the day-1 bonus, opens Untangle,
 * earns a quick video, then skips level 1 with diamonds and level 2, the last, with a video. The
 * diamond count runs 15 + 10 = 25, then 25 − 20 = 5, which is too few for the second paid skip and
 * leaves only the video.
 */
package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.progress.Parts;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.screen2.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

/** SKIP is paid with diamonds or a video, moves to the next level, and ends the chapter on its last one. */
@RunWith(RobolectricTestRunner.class)
public class HintSkipTest {
    @Test
    public void skipPaidWithDiamondsOrAVideoMovesOnAndTheLastLevelSaysSo() {
        Phone phone = Phone.start();
        phone.tap("Day 1"); // 10 + 5 diamonds
        phone.frames(60);
        phone.tap(GameType.NOT_CROSS.getTitle());
        phone.tap("[quickad]"); // +10: 25 diamonds
        phone.frames(120);
        // Skip opens its choices only after the 30 frames below, so the buttons are looked up
        // after that wait.
        phone.tap("Skip");
        phone.frames(30);
        assertFalse(button(phone, "Watch a video").isDisabled());
        assertFalse(button(phone, "Use 20 diamonds").isDisabled());
        phone.tap("Use 20 diamonds");
        assertNotNull(phone.find("2/2"));
        assertEquals("5", Parts.coins(phone));

        phone.tap("Skip");
        phone.frames(30);
        // With 5 diamonds left and a price of 20, the paid choice is off, and the tap below leaves
        // the level at 2/2.
        assertTrue(button(phone, "Use 20 diamonds").isDisabled());
        phone.tap("Use 20 diamonds");
        assertNotNull(phone.find("2/2"));
        phone.tap("Watch a video");
        assertTrue(phone.screen() instanceof MainScreen);
        assertEquals("That was the last level", ShadowToast.getTextOfLatestToast());
        // Skipping the last level leaves no saved game behind, so the main screen makes no offer
        // to continue it.
        assertNull(phone.find("Continue your last game?"));
        assertEquals(2, LevelStats.forKey(GameType.NOT_CROSS).getPassedCount());
    }

    /**
     * Casts the actor behind the shown caption to a Button, so its disabled state can be read.
     */
    private static Button button(Phone phone, String text) {
        return (Button) phone.find(text).actor;
    }
}
