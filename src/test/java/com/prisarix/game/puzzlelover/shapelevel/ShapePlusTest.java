package com.prisarix.game.puzzlelover.shapelevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Shape Plus: tapping cells through their shapes until they match the preview wins; the hint restarts and leads the taps. */
@RunWith(RobolectricTestRunner.class)
public class ShapePlusTest {
    @Test
    public void cyclingCellsToTheirTargetsWinsAndTheHintRestartsAndLeadsTheTaps() {
        Phone phone = Phone.start().openGame(GameType.SHAPE_PLUS.getTitle());
        assertTrue(phone.screen() instanceof SokobanPlayScreen);
        assertNotNull(phone.find("1/2"));

        ShapeBoard board = (ShapeBoard) phone.board().actor;
        assertTrue(board.isHintActive()); // level 1 points at its first cell by itself
        tapCell(phone, 0); // empty -> square, as the finger shows
        tapCell(phone, 3);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.SHAPE_PLUS).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        ShapeBoardState state = ((SokobanPlayScreen) phone.screen()).getLevelData();
        tapCell(phone, 2); // a wrong tap: the circle becomes a triangle
        assertEquals(ShapeBoardState.Cell.TRIANGLE, state.cells.get(2).shape);

        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30);
        board = (ShapeBoard) phone.board().actor;
        assertTrue(board.isHintActive());
        assertEquals(ShapeBoardState.Cell.CIRCLE, state.cells.get(2).shape); // the board starts over
        tapCell(phone, 3); // not the cell pointed at: nothing changes
        assertEquals(ShapeBoardState.Cell.NONE, state.cells.get(3).shape);
        tapCell(phone, 0); // square -> circle -> triangle, then the empty cell -> square, as pointed
        tapCell(phone, 0);
        tapCell(phone, 3);
        assertFalse(board.isHintActive());
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.SHAPE_PLUS).getPassedCount());
    }

    private static void tapCell(Phone phone, int index) {
        try {
            Field field = ShapeBoard.class.getDeclaredField("cellBounds");
            field.setAccessible(true);
            Rectangle r = ((Rectangle[]) field.get(phone.board().actor))[index];
            Vector2 p = phone.centre(r);
            phone.tap(p.x, p.y);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
