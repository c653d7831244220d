package com.prisarix.game.puzzlelover.swipefill;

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

/** Swipe Fill: levels 1 and 2 won by swipes; the ball moves on screen the way the finger swiped. */
@RunWith(RobolectricTestRunner.class)
public class SwipeFillTest {
    private Phone phone;

    @Test
    public void bothLevelsAreWonBySwipingTheBallOverEveryCell() {
        phone = Phone.start().openGame(GameType.SWIPE_FILL.getTitle());
        assertTrue(phone.screen() instanceof SwipeFillScreen);
        assertNotNull(phone.find("1/2"));

        // Level 1: a row of three with one cell above its right end; the ball starts bottom left.
        swipe(1, 0);
        swipe(0, -1);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.SWIPE_FILL).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        // Level 2: a 3x3 ring, the ball at its bottom left corner.
        swipe(1, 0);
        Vector2 before = ball();
        swipe(0, -1);
        assertTrue("the ball goes up on screen", ball().y < before.y);
        swipe(-1, 0);
        swipe(0, 1);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.SWIPE_FILL).getPassedCount());
    }

    /** Swipes across the board in a screen direction (y grows downward). */
    private void swipe(int dx, int dy) {
        Phone.Item board = phone.board();
        phone.drag(board.x, board.y, board.x + dx * 300, board.y + dy * 300);
    }

    /** Screen pixels of the centre of the ball's cell. */
    private Vector2 ball() {
        BoardState state = ((SwipeFillScreen) phone.screen()).getLevelData();
        return phone.centre(state.currentCell().rect);
    }
}
