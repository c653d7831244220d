package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.BlackWhiteTest;
import com.prisarix.game.puzzlelover.levelpass.AdWaitScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.progress.Parts;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import phone.Phone;

/** A level won 40 s or more after it started shows an interstitial first, then the result;
 * the next win within 40 s shows the result at once, and the task list counts the advert as a video. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void aLevelWonAfterFortySecondsShowsTheAdvertThenTheResult() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40)); // the player thinks it over
        phone.waitFrames(66); // the advert gate looks once a second
        phone.tap(phone.board().x, phone.board().y);
        assertTrue(phone.screen() instanceof AdWaitScreen);
        assertNotNull(phone.find("An advert is on its way"));
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));

        phone.tap("Next"); // won again within 40 s: straight to the result
        BlackWhiteTest.tapTile(phone, 0);
        BlackWhiteTest.tapTile(phone, 8);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        phone.frames(60);
        phone.tap("Home");
        for (int i = 0; i < 3 && phone.find("Continue your last game?") != null; i++) {
            phone.tap(900, 109); // closes each offer to continue the level just played
            phone.frames(30);
        }
        phone.tap("Tasks"); // the advert counts as a video watched
        assertEquals("Collect", Parts.texts(phone, "Watch a video", "TaskItemView").get(3));
    }
}
