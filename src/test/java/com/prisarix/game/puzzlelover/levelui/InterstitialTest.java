package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import java.time.Duration;
import com.prisarix.game.puzzlelover.levelpass.AdWaitScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import phone.Phone;

/** U11: a level won 40 s or more after it started shows an interstitial first, then the result. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void aLevelWonAfterFortySecondsShowsTheAdvertThenTheResult() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40)); // the player thinks it over
        sleep(1100); // the advert gate looks once a second
        phone.frames(2);
        phone.tap(phone.board().x, phone.board().y);
        assertTrue(phone.screen() instanceof AdWaitScreen);
        assertNotNull(phone.find("An advert is on its way"));
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
