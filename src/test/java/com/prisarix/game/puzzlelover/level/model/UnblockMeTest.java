package com.prisarix.game.puzzlelover.level.model;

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

/** UNBLOCK_ME: levels 1 and 2 won by sliding blocks along the solver's hint, the red one out. */
@RunWith(RobolectricTestRunner.class)
public class UnblockMeTest {
    /** Drags block i by cells: columns to the right, rows down. */
    private static void slide(Phone phone, int i, float cols, float rows) {
        BoardState.Piece piece = ((LevelScreen) phone.screen()).getLevelData().pieces.get(i);
        Rectangle b = piece.bounds;
        float cell = (b.width + 8) / piece.height; // a cell and its gap (the model keeps the row in x, the column span in height)
        Vector2 p = phone.centre(b);
        Vector2 q = Phone.toScreen(phone.board().actor, b.x + b.width / 2 + cols * cell, b.y + b.height / 2 - rows * cell);
        phone.drag(p.x, p.y, q.x, q.y);
    }

    private static int[] cell(Phone phone, int i) {
        BoardState.Piece piece = ((LevelScreen) phone.screen()).getLevelData().pieces.get(i);
        return new int[] {piece.y, piece.x}; // column, row
    }

    @Test
    public void followingTheSolverHintFreesTheRedBlockOnLevelsOneAndTwo() {
        Phone phone = Phone.start().openGame(GameType.UNBLOCK_ME.getTitle());
        assertTrue(phone.screen() instanceof LevelScreen);
        assertNotNull(phone.find("1/2"));

        slide(phone, 1, 0, 1.45f); // a drag short of one and a half cells settles one cell down
        assertEquals(2, cell(phone, 1)[1]);
        slide(phone, 1, 0, -2); // level 1 shows this move on its own: the blocker up, then the red block out
        assertEquals(0, cell(phone, 1)[1]);
        slide(phone, 0, 1.45f, 0); // the same along a row: one cell right, and the way out is clear
        assertEquals(1, cell(phone, 0)[0]);
        slide(phone, 0, 6, 0);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(1, LevelStats.forKey(GameType.UNBLOCK_ME).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        phone.tap("Hint");
        phone.tap("Watch a video");
        slide(phone, 1, 0, 3); // free to go two rows down, but the hint holds it until the hinted block moves
        assertEquals(0, cell(phone, 1)[1]);
        slide(phone, 2, -1, 0);
        slide(phone, 1, 0, 3);
        assertEquals(3, cell(phone, 1)[1]);
        slide(phone, 0, 6, 0);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.UNBLOCK_ME).getPassedCount());
    }
}
