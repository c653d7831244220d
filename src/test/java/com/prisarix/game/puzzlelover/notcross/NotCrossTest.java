/*
 * Wins the first two Untangle levels by dragging dots across the board. Level 1 moves its first
 * dot to the solution point stored with it. Level 2 moves dot 3 to a fixed fraction of the board's
 * size. A shared helper turns both the start and the target into screen pixels, and the passed
 * count is checked after each win.
 */
package com.prisarix.game.puzzlelover.notcross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Untangle: the tutorial level and level 2 are won by dragging dots until no lines cross. */
@RunWith(RobolectricTestRunner.class)
public class NotCrossTest {
    @Test
    public void draggingDotsUntilNoLinesCrossWinsLevelsOneAndTwo() {
        Phone phone = Phone.start().openGame(GameType.NOT_CROSS.getTitle());
        assertTrue(phone.screen() instanceof NotCrossScreen);
        assertNotNull(phone.find("1/2"));

        // level 1: the finger guide shows the one dot to move and where to
        NotCrossState.Dot dot = ((NotCrossScreen) phone.screen()).getLevelData().dots.get(0);
        // The scaled solution point sits in the same board-local space as the target that drag
        // expects.
        drag(phone, dot, dot.scaledSolutionX, dot.scaledSolutionY);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.NOT_CROSS).getPassedCount());

        // level 2: a square whose diagonals cross; moving dot 3 above the others untangles it
        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        Actor board = phone.board().actor;
        // The target is half the width across and 0.88 of the height up, both times 0.95. On a
        // 1000 × 1000 board, for example, that is (475, 836), above the other dots.
        drag(phone, ((NotCrossScreen) phone.screen()).getLevelData().findDot(3),
                board.getWidth() * 0.5f * 0.95f, board.getHeight() * 0.88f * 0.95f);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.NOT_CROSS).getPassedCount());
    }

    /**
     * Starts at the dot's world position and ends at the given board-local point. Both are
     * converted through the board actor, so the drag lands where the board draws them.
     */
    private static void drag(Phone phone, NotCrossState.Dot dot, float x, float y) {
        Actor board = phone.board().actor;
        Vector2 from = Phone.toScreen(board, dot.getWorldX(), dot.getWorldY());
        Vector2 to = Phone.toScreen(board, x, y);
        phone.drag(from.x, from.y, to.x, to.y);
    }
}
