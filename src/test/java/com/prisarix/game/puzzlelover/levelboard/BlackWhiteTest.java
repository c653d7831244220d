package com.prisarix.game.puzzlelover.levelboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Black and White level 2: the hint restarts the board and lets only the tile it points at be tapped, tile by tile, to the win. */
@RunWith(RobolectricTestRunner.class)
public class BlackWhiteTest {
    @Test
    public void theHintRestartsTheBoardAndLeadsTapByTapToTheWin() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        tapTile(phone, 4);
        phone.frames(60);
        phone.tap("Next");
        assertTrue(phone.screen() instanceof LevelStage);
        assertNotNull(phone.find("2/2"));

        BoardState state = ((LevelStage) phone.screen()).getLevelData();
        tapTile(phone, 4); // a wrong tap: the centre cross turns black
        assertEquals(1, state.tiles.get(4).state);

        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30);
        BoardView board = (BoardView) phone.board().actor;
        assertTrue(board.isHintActive());
        assertEquals(0, state.tiles.get(4).state); // the board starts over
        tapTile(phone, 4); // not the tile pointed at: nothing flips
        assertEquals(0, state.tiles.get(4).state);
        tapTile(phone, 0); // the corners, as the finger points
        tapTile(phone, 8);
        assertFalse(board.isHintActive());
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.BLACK_WHITE).getPassedCount());
    }

    /** Taps a Black and White tile, at the centre the board gave it. */
    public static void tapTile(Phone phone, int index) {
        Rectangle r = ((LevelStage) phone.screen()).getLevelData().tiles.get(index).bounds;
        Vector2 p = phone.centre(r);
        phone.tap(p.x, p.y);
    }
}
