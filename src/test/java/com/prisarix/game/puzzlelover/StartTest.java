/*
 * Launches the app and checks, for every game type, that its database file exists on the device,
 * that a card with its title shows, and that its stats report three levels.
 */
package com.prisarix.game.puzzlelover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchCopiesTheLevelDatabasesAndShowsACardForEveryGame() {
        Phone phone = Phone.start();
        for (GameType type : GameType.values()) {
            // Each assert carries the file name or title as its message, so a failure names the
            // game.
            assertTrue(type.getDbFileName(), phone.activity.getDatabasePath(type.getDbFileName()).exists());
            assertNotNull(type.getTitle(), phone.find(type.getTitle()));
            assertEquals(type.getTitle(), 3, LevelStats.forKey(type).getLevelCount());
        }
    }
}
