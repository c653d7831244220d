package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import phone.Phone;

/** U22: the daily streak kept day after day, the level left for later offered again, and today's play time kept. */
@RunWith(RobolectricTestRunner.class)
public class StreakAndSavedGameTest {
    @Test
    public void theNextDayExtendsTheStreakALevelLeftIsOfferedAgainAndPlayTimeIsStored() {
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

        phone.drag(540, 1500, 540, 300);
        phone.drag(540, 1500, 540, 300);
        phone.tap(GameType.BLACK_WHITE.getTitle());
        phone.back();
        phone.frames(60);
        phone.tap("Back to home");
        assertNotNull(phone.find("Continue your last game?"));
        phone.tap("OK");
        assertTrue(phone.screen() instanceof LevelStage);

        // flushed at most once a second, from the first frame of the first launch
        assertTrue(Settings.getPrefs().getLong("Di2vnHSGka", 0) > 1000);
    }
}
