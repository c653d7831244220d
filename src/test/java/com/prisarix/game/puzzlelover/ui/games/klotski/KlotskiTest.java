package com.prisarix.game.puzzlelover.ui.games.klotski;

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

/** KLOTSKI: level 1 solved by dragging the big block to the exit, level 2 by the hint's auto-solve, which takes no drag while it runs. */
@RunWith(RobolectricTestRunner.class)
public class KlotskiTest {
    /** Drags block i of the board to the cell (row counted from the bottom, column). */
    private static void drag(Phone phone, int i, int row, int col) {
        KlotskiGameBoard board = (KlotskiGameBoard) phone.board().actor;
        KlotskiGameLevelData.Chunk c = ((KlotskiLevelScreen) phone.screen()).getLevelData().chunks.get(i);
        Rectangle to = board.chunkBounds(row, col, c.rowSpan, c.colSpan);
        Vector2 p = phone.centre(c.bounds), q = phone.centre(to);
        phone.drag(p.x, p.y, q.x, q.y);
    }

    @Test
    public void draggingSolvesLevelOneAndTheHintLevelTwo() {
        Phone phone = Phone.start().openGame(GameType.KLOTSKI.getTitle());
        assertTrue(phone.screen() instanceof KlotskiLevelScreen);
        assertNotNull(phone.find("1/2"));
        KlotskiGameLevelData.Chunk big = ((KlotskiLevelScreen) phone.screen()).getLevelData().chunks.get(0);
        Vector2 p = phone.centre(big.bounds);
        Vector2 q = phone.centre(((KlotskiGameBoard) phone.board().actor).chunkBounds(1, 1, 2, 2)).sub(p).scl(1.45f).add(p);
        phone.drag(p.x, p.y, q.x, q.y); // a drag short of one and a half cells settles one cell down
        assertEquals(1, big.rowIndex);
        drag(phone, 0, 0, 1); // the big block down to the exit
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(1, LevelStats.forKey(GameType.KLOTSKI).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        phone.tap("Hint");
        phone.tap("Watch a video"); // the auto-solve moves its first block at once
        phone.frames(30); // the dialog fades out
        KlotskiGameLevelData.Chunk small = ((KlotskiLevelScreen) phone.screen()).getLevelData().chunks.get(4);
        int column = small.colIndex;
        drag(phone, 4, 2, 3); // a move of the player's own is refused while it runs
        assertEquals(column, small.colIndex);
        phone.waitFrames(120); // the auto-solve plays a move every 500 ms
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.KLOTSKI).getPassedCount());
    }
}
