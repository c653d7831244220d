/*
 * Starts the app and reads the log that Robolectric captured under the FirebaseAnalytics tag. It
 * expects exactly one game_info event carrying a fresh player's counts: 10 diamonds, no levels
 * passed and 0 for black_white.
 */
package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import phone.Phone;

/** The main screen reports the player's counts to analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void theMainScreenLogsGameInfo() {
        Phone.start();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Exactly one: opening the main screen at launch logs the event once.
        assertEquals(1, events.size());
        String event = events.get(0).msg;
        assertTrue(event.startsWith("game_info "));
        assertTrue(event.contains("USER_DIAMONDS_COUNT=10"));
        assertTrue(event.contains("USER_LEVEL_PASSED_COUNT=0"));
        assertTrue(event.contains("game_black_white=0"));
    }
}
