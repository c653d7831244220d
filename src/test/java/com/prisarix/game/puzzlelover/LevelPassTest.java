/*
 * Plays the first Black and White level with one tap and follows it through the level-passed
 * screen and its Next button, checking at each step which screen shows and what the stats record.
 */
package com.prisarix.game.puzzlelover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The chain every game shares: card, level screen, win, level-passed screen, next level. */
@RunWith(RobolectricTestRunner.class)
public class LevelPassTest {
    @Test
    public void winningALevelShowsThePassScreenRecordsItAndNextOpensTheFollowingLevel() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        assertTrue(phone.screen() instanceof LevelStage);
        // The level counter label tells the levels apart: it reads 1/2 here and must read 2/2
        // after Next.
        assertNotNull(phone.find("1/2"));

        phone.tap(phone.board().x, phone.board().y); // level 1: tap the centre tile
        phone.frames(120);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        // The passed count comes from the game's stats, so the win is already recorded by the time
        // the pass screen is up.
        assertEquals(1, LevelStats.forKey(GameType.BLACK_WHITE).getPassedCount());

        phone.tap("Next");
        assertTrue(phone.screen() instanceof LevelStage);
        assertNotNull(phone.find("2/2"));
    }
}
