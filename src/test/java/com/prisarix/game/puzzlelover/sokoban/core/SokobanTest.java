/*
 * Plays two Sokoban levels through the screen. Level 1 is won by dragging 200 pixels right from
 * the player's cell. Level 2 is won with the arrow buttons, found by their image names. Each win
 * is checked after 120 frames by screen type and pass count, and phone.display() is the failure
 * message.
 */
package com.prisarix.game.puzzlelover.sokoban.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** SOKOBAN: level 1 won by a swipe on the board, level 2 by the arrow pad. */
@RunWith(RobolectricTestRunner.class)
public class SokobanTest {
    @Test
    public void aSwipePushesTheBoxHomeOnLevelOneAndThePadOnLevelTwo() {
        Phone phone = Phone.start().openGame(GameType.SOKOBAN.getTitle());
        assertTrue(phone.screen() instanceof SokobanGameScreen);
        assertNotNull(phone.find("1/2"));

        // cellAt(2, 1) is the player's cell in level 1, and its bounds give the point the swipe
        // starts from.
        Rectangle player = ((SokobanGameScreen) phone.screen()).getLevelData().cellAt(2, 1).bounds;
        Vector2 p = phone.centre(player);
        phone.drag(p.x, p.y, p.x + 200, p.y); // swipe right: the box goes onto the goal
        phone.frames(120);
        // display() describes the current screen if the assertion fails.
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(1, LevelStats.forKey(GameType.SOKOBAN).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        Phone.Item up = phone.find("e_up");
        // A drift of 40 pixels must still count as a tap on the arrow, not as a swipe down. One
        // step up leaves the player at y 3.
        phone.drag(up.x, up.y, up.x, up.y + 40); // a tap on the up arrow that drifts a little down: one step up
        assertEquals(3, (int) ((SokobanGameScreen) phone.screen()).getLevelData().playerPosition.y);
        // These four steps do not finish the level; the left push after them does.
        for (String arrow : new String[] {"e_up", "e_right", "e_up", "e_left"}) phone.tap(arrow);
        assertTrue(phone.screen() instanceof SokobanGameScreen);
        phone.tap("e_left");
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.SOKOBAN).getPassedCount());
    }
}
