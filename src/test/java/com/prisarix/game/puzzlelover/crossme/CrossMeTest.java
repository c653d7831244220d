/*
 * Plays both Cross Me levels by dragging dots in board coordinates: level 1 by moving dots 1 and 2
 * to their targets, level 2 under the hint, where a dot off the hint must stay put and the others
 * must snap home. The drag helper turns each board point into a screen point through the board
 * actor before dragging.
 */
package com.prisarix.game.puzzlelover.crossme;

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

/** Cross Me: moving dots until every numbered dot has its lines through it wins; the hint leads each dot home. */
@RunWith(RobolectricTestRunner.class)
public class CrossMeTest {
    @Test
    public void movingDotsSoLinesCrossTheNumberedDotsWinsAndTheHintLeadsEachDot() {
        Phone phone = Phone.start().openGame(GameType.CROSS_ME.getTitle());
        assertTrue(phone.screen() instanceof CrossMeLevelScreen);
        assertNotNull(phone.find("1/2"));

        CrossMeBoard board = ((CrossMeLevelScreen) phone.screen()).getLevelData();
        drag(phone, board.findDot(1), board.findDot(1).targetX, board.findDot(1).targetY);
        drag(phone, board.findDot(2), board.findDot(2).targetX, board.findDot(2).targetY);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.CROSS_ME).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        CrossMeStage stage = (CrossMeStage) phone.board().actor;
        assertTrue(stage.isHintActive());
        // The board is read again after Next and the hint, so the dots checked are those of level
        // 2.
        board = ((CrossMeLevelScreen) phone.screen()).getLevelData();
        CrossMeBoard.Dot other = board.findDot(2);
        float y = other.getPosY();
        drag(phone, other, other.getPosX(), y + 100); // not the hinted dot: it stays
        // A delta of zero demands exactly the same y.
        assertEquals(y, other.getPosY(), 0);
        for (int id = 1; id <= 4; id++) {
            CrossMeBoard.Dot dot = board.findDot(id);
            // For example, a target x of 100 gets a drag to 120, and the next assert still expects
            // 100.
            drag(phone, dot, dot.targetX + 20, dot.targetY); // near is enough: it snaps onto the target
            assertEquals(dot.targetX, dot.getPosX(), 0);
        }
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.CROSS_ME).getPassedCount());
    }

    private static void drag(Phone phone, CrossMeBoard.Dot dot, float x, float y) {
        // Both ends are worked out before the drag, so the start is where the dot sits now.
        Vector2 from = Phone.toScreen(phone.board().actor, dot.getPosX(), dot.getPosY());
        Vector2 to = Phone.toScreen(phone.board().actor, x, y);
        phone.drag(from.x, from.y, to.x, to.y);
    }
}
