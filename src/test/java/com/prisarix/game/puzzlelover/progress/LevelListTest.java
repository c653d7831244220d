/*
 * Opens the Black White chapter list by calling showChapters directly, then the Normal level list.
 * Only level 1 is open and marked nw. Tapping a locked level's button rotates it, it settles back
 * within 90 frames, and the list stays on screen. Tapping level 1 then starts it at 1/2.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import com.prisarix.game.puzzlelover.levelpass.LevelSelectScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** A chapter's levels are numbered buttons; a locked one only shakes, an open one starts. */
@RunWith(RobolectricTestRunner.class)
public class LevelListTest {
    @Test
    public void aLockedLevelShakesAndAnOpenOneStarts() {
        Phone phone = Phone.start();
        phone.tap("Day 1");
        phone.frames(60);
        GameType.BLACK_WHITE.getProgress().showChapters(); // the chapter list, as the level-passed menu opens it
        phone.frames(10);
        phone.tap("Normal");
        assertTrue(phone.screen() instanceof LevelSelectScreen);
        assertEquals(Arrays.asList("1", "nw"), Parts.texts(phone, "1", "LevelButton"));

        // The locked button is found by its image name and tapped at its centre.
        Phone.Item locked = phone.find("locked_mini");
        phone.tap(locked.x, locked.y);
        // A rotation other than zero right after the tap shows the shake has begun. 90 frames
        // later the rotation must be exactly 0 again.
        assertNotEquals(0f, locked.actor.getRotation(), 0f); // shaking
        phone.frames(90);
        assertEquals(0f, locked.actor.getRotation(), 0f);
        assertTrue(phone.screen() instanceof LevelSelectScreen);

        phone.tap("1");
        assertTrue(phone.screen() instanceof LevelStage);
        assertNotNull(phone.find("1/2"));
    }
}
