/*
 * Checks the daily reward dialog shown at start: seven rows with their rewards, then doubling
 * today's reward through a video. The ad manager is set not ready for the first tap and ready for
 * the second, so a failed video must leave the row usable. The coin counter is sampled every frame
 * to see it count up.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.GameApp;
import com.prisarix.game.puzzlelover.core.Settings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The daily reward shows the week's rewards; the video row pays today's twice, also when tried again after a video failed,
 * and the counter counts up to it. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {
    @Test
    public void theVideoRowPaysDoubleAndTheCounterCountsUp() {
        Phone phone = Phone.start();
        int[] rewards = {5, 10, 15, 20, 25, 30, 50};
        for (int day = 1; day <= 7; day++) {
            // The row for day d shows its label, its reward and an image named after d minus 1.
            // Day 3, for example, expects Day 3, +15 and d2_3d.
            assertEquals(Arrays.asList("Day " + day, "+" + rewards[day - 1], "d" + (day - 1) + "_3d"), Parts.texts(phone, "Day " + day, "Table"));
        }
        // The balance before any reward is paid.
        assertEquals("10", Parts.coins(phone));

        GameApp.Companion.getAdManager().setReady(false); // the first video fails
        phone.tap("Watch a video for x2");
        GameApp.Companion.getAdManager().setReady(true);
        phone.tap("Watch a video for x2");
        List<String> shown = new ArrayList<>();
        // Over 120 frames each new counter value is recorded once, so the list keeps the values in
        // the order they appeared.
        for (int i = 0; i < 120; i++) {
            if (!shown.contains(Parts.coins(phone))) shown.add(Parts.coins(phone));
            phone.frames(1);
        }
        // Today's reward of 5 is doubled to 10, so 10 + 10 = 20. The counter must pass through 15
        // to 20 on the way.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("15", "16", "17", "18", "19", "20")));
        // The dialog has closed after paying.
        assertNull(phone.find("Daily reward"));
        assertEquals(20, Settings.getCoins());
        assertEquals(1, Settings.getStreakCount());
        assertFalse(Settings.isStreakExpired());
    }
}
