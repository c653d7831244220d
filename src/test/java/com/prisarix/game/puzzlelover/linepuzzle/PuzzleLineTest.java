/*
 * Plays two Puzzle Line levels by moving dots by their ids. Each move looks both dots up on the
 * stage, turns their stage coordinates into screen pixels, and drags from one to the other. After
 * each level the test checks the result screen and the passed count, which rises from 1 to 2.
 */
package com.prisarix.game.puzzlelover.linepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Puzzle Line: dragging dots onto free dots until the lines form the target figure wins; it offers skip, no hint. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleLineTest {
    @Test
    public void movingDotsUntilTheLinesFormTheTargetWins() {
        Phone phone = Phone.start().openGame(GameType.PUZZLE_LINE.getTitle());
        assertTrue(phone.screen() instanceof LinePuzzleScreen);
        assertNotNull(phone.find("1/2"));
        // Skip is shown on this screen, while hint is not among the choices this file checks.
        assertNotNull(phone.find("Skip"));

        move(phone, 4, 2); // 0-1-4 becomes the straight 0-1-2
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.PUZZLE_LINE).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        // The level is checked only after both moves, because the win needs the full triangle
        // 1-2-5.
        move(phone, 0, 2); // triangle 0-1-4 to 1-2-5
        move(phone, 4, 5);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.PUZZLE_LINE).getPassedCount());
    }

    /**
     * The ids are those of LinePuzzleState dots. The target must be a free dot, since a drag onto
     * a free dot is the move being tested.
     */
    private static void move(Phone phone, int fromId, int toId) {
        LinePuzzleStage stage = (LinePuzzleStage) phone.board().actor;
        LinePuzzleState.Dot a = stage.findDotById(fromId), b = stage.findDotById(toId);
        // The dot coordinates are local to the stage actor, so they are converted to screen pixels
        // before the drag.
        Vector2 from = Phone.toScreen(stage, a.x, a.y), to = Phone.toScreen(stage, b.x, b.y);
        phone.drag(from.x, from.y, to.x, to.y);
    }
}
