package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.Settings;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import phone.Phone;

/** The daily streak kept day after day, and today's play time kept. */
@RunWith(RobolectricTestRunner.class)
public class StreakAndSavedGameTest {
    @Test
    public void theNextDayExtendsTheStreakAndPlayTimeIsStored() {
        // Day 1 was claimed yesterday
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        RuntimeEnvironment.getApplication().getSharedPreferences("5YUCVUftlw", 0).edit()
                .putString("axJ9iG18qN7wLwVf6lb9", yesterday.getTimeInMillis() + ",1").commit();
        Phone phone = Phone.start();
        phone.tap("Day 2");
        phone.frames(60);
        assertEquals(2, Settings.getStreakCount());
        assertFalse(Settings.isStreakExpired());

        phone.frames(120); // two seconds of play
        // flushed at most once a second, from the first frame of the first launch
        assertTrue(Settings.getPrefs().getLong("Di2vnHSGka", 0) > 1000);
    }
}
