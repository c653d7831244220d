package com.prisarix.game.puzzlelover.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.fillone.FillBoard;
import com.prisarix.game.puzzlelover.fillone.FillLevel;
import com.prisarix.game.puzzlelover.fillone.FillLevelScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Fill One Line: levels 1 and 2 drawn by finger to the pass screen; the hint lays the first five steps;
 * after two strokes and an undo the rest of the line still ends level 2. */
@RunWith(RobolectricTestRunner.class)
public class FillOneLineTest {
    private Phone phone;

    @Test
    public void bothLevelsAreWonByDrawingAndTheHintLaysTheFirstChunk() throws Exception {
        phone = Phone.start().openGame(GameType.FILL_ONE_LINE.getTitle());
        assertTrue(phone.screen() instanceof FillLevelScreen);
        assertNotNull(phone.find("1/2"));

        // Level 1, 3x2, starting top left: along the top, down, back along the bottom.
        draw(0, 1, 2, 1);
        draw(2, 1, 2, 0);
        draw(2, 0, 0, 0);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.FILL_ONE_LINE).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        // Level 2, 3x3 snake: the hint lays the start and the next five cells of the solution.
        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        FillLevel level = ((FillLevelScreen) phone.screen()).getLevelData();
        FillBoard.Path path = path(level);
        assertEquals(6, path.size());
        FillLevel.Endpoint sixth = level.endpoints.get(5);
        assertTrue(path.lastElement().column == sixth.column && path.lastElement().row == sixth.row);
        // Two strokes and an undo: the rest of the line still ends the level.
        draw(0, 1, 0, 0);
        draw(0, 0, 1, 0);
        phone.tap("Undo");
        assertEquals(7, path(level).size());
        draw(0, 0, 2, 0);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.FILL_ONE_LINE).getPassedCount());
    }

    private FillBoard.Path path(FillLevel level) throws Exception {
        return cell(level.startEndpoint.column, level.startEndpoint.row).path;
    }

    /** Drags from the centre of one cell to another; cells by (column, row), row 0 at the bottom. */
    private void draw(int c1, int r1, int c2, int r2) throws Exception {
        Vector2 a = centre(c1, r1), b = centre(c2, r2);
        phone.drag(a.x, a.y, b.x, b.y);
    }

    private Vector2 centre(int column, int row) throws Exception {
        return phone.centre(cell(column, row).bounds);
    }

    @SuppressWarnings("unchecked")
    private FillBoard.Cell cell(int column, int row) throws Exception {
        Field cells = FillBoard.class.getDeclaredField("cells");
        cells.setAccessible(true);
        return ((SnapshotArray<SnapshotArray<FillBoard.Cell>>) cells.get(phone.board().actor)).get(row).get(column);
    }
}
