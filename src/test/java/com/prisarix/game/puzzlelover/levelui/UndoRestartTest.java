/*
 * Plays BLACK_WHITE from level 1, where a tutorial hint runs and turns New, Undo and Hint away
 * with toasts. It then wins into level 2 and reads the tile states after each step. The checks
 * show that Undo reverts only the last tap, and that Restart clears both the board and the undo
 * history.
 */
package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.BlackWhiteTest;
import com.prisarix.game.puzzlelover.levelboard.BoardState;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

/** UNDO steps back one tap, NEW restarts the level through its dialog; both (and HINT) wait while a hint runs. */
@RunWith(RobolectricTestRunner.class)
public class UndoRestartTest {
    @Test
    public void undoStepsBackAndNewRestartsButNotWhileAHintRuns() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        phone.tap("New"); // level 1 runs its tutorial hint
        assertEquals("Not while a hint is running", ShadowToast.getTextOfLatestToast());
        assertEquals(null, phone.find("Restart this level"));
        phone.tap("Undo");
        // Two toasts so far, one from New and one from Undo. Only the count is checked, not Undo's
        // wording.
        assertEquals(2, ShadowToast.shownToastCount());
        phone.tap("Hint"); // and no second hint is sold meanwhile
        assertEquals("A hint is running", ShadowToast.getTextOfLatestToast());
        assertEquals(null, phone.find("Watch a video"));

        BlackWhiteTest.tapTile(phone, 4);
        phone.frames(60);
        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        BlackWhiteTest.tapTile(phone, 0);
        BlackWhiteTest.tapTile(phone, 2);
        // The tap on tile 0 set tiles 0, 1 and 3, and the tap on tile 2 then flipped tiles 1, 2
        // and 5, which gives this string.
        assertEquals("1:0:1:1:0:1:0:0:0", states(phone));
        phone.tap("Undo");
        // Undo flips back only tiles 1, 2 and 5, so the state after the first tap returns.
        assertEquals("1:1:0:1:0:0:0:0:0", states(phone));
        phone.tap("New");
        phone.frames(30);
        phone.tap("Restart this level");
        phone.frames(30);
        assertEquals("0:0:0:0:0:0:0:0:0", states(phone));
        // After a restart the undo history is empty, so the board stays all zeros.
        phone.tap("Undo"); // nothing left to undo
        assertEquals("0:0:0:0:0:0:0:0:0", states(phone));
    }

    /**
     * Joins each tile's state with colons, in the order of board.tiles. The cast to LevelStage
     * holds only while a level is on screen.
     */
    private static String states(Phone phone) {
        BoardState board = ((LevelStage) phone.screen()).getLevelData();
        StringBuilder s = new StringBuilder();
        for (BoardState.Tile tile : board.tiles) s.append(s.length() == 0 ? "" : ":").append(tile.state);
        return s.toString();
    }
}
