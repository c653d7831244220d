/*
 * Plays both Hoop Stack levels by dragging from the centre of one tube to the centre of another,
 * with the tube bounds read from the screen's level data at each move. After each level it checks
 * the pass screen and the passed count.
 */
package com.prisarix.game.puzzlelover.hoopstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.hoopstack.game.HoopStackScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** HOOP_STACK: levels 1 and 2 won by dragging top balls between tubes. */
@RunWith(RobolectricTestRunner.class)
public class HoopStackTest {
    private static void move(Phone phone, int from, int to) {
        HoopStackScreen screen = (HoopStackScreen) phone.screen();
        // Bounds come from the current level data, so after Next the tubes are those of level 2.
        Rectangle a = screen.getLevelData().tubes.get(from).bounds, b = screen.getLevelData().tubes.get(to).bounds;
        Vector2 p = phone.centre(a), q = phone.centre(b);
        phone.drag(p.x, p.y, q.x, q.y);
    }

    @Test
    public void draggingBallsSortsLevelsOneAndTwo() {
        Phone phone = Phone.start().openGame(GameType.HOOP_STACK.getTitle());
        assertTrue(phone.screen() instanceof HoopStackScreen);
        assertNotNull(phone.find("1/2"));

        move(phone, 0, 1);
        // The frames call comes before the screen check; the pass screen is only expected after
        // it.
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(1, LevelStats.forKey(GameType.HOOP_STACK).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        // Level 2 takes three moves. The check after the second move makes sure the level is not
        // passed before the last one.
        move(phone, 1, 2);
        move(phone, 0, 1);
        assertTrue(phone.screen() instanceof HoopStackScreen);
        move(phone, 2, 0);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.HOOP_STACK).getPassedCount());
    }
}
