package com.prisarix.game.puzzlelover.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotHistory;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameHost;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Bridges: levels 1 and 2 drawn by finger, lines crossing on bridges; the hint lays a line. */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private Phone phone;

    @Test
    public void bothLevelsAreWonByDrawingLinesThatCrossOnBridges() {
        phone = Phone.start().openGame(GameType.BRIDGES.getTitle());
        assertTrue(phone.screen() instanceof FillLinesGameHost);
        assertNotNull(phone.find("1/2"));

        // Level 1, 3x3, bridge on cell 4. A line may not turn on the bridge...
        draw(0, 3);
        draw(3, 4);
        draw(4, 7);
        assertEquals(Arrays.asList(0, 3, 4), data().lines.get(0).nodes);
        // ...but goes straight over it (and on to its end), and the other line crosses it.
        draw(4, 5);
        draw(2, 1);
        draw(1, 7);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.BRIDGES).getCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        // Level 2, 4x4, bridge on cell 5: the hint lays the first solution line across the bridge.
        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        assertEquals(1, data().lines.size());
        assertTrue(data().lines.get(0).isLocked() && data().containsLine(data().hintSteps.get(0)));
        draw(0, 1);
        draw(1, 13);
        draw(13, 12);
        draw(2, 3);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.BRIDGES).getCount());
    }

    private FillLinesGameLevelData data() {
        FillLinesGameScreen board = (FillLinesGameScreen) phone.board().actor;
        return ((SnapshotHistory<FillLinesGameLevelData, ?>) board.getLevelDataHolder()).getSource();
    }

    /** Drags a finger from the centre of one cell to the centre of another. */
    private void draw(int from, int to) {
        Vector2 a = centre(from), b = centre(to);
        phone.drag(a.x, a.y, b.x, b.y);
    }

    private Vector2 centre(int cell) {
        Rectangle r = data().nodes[cell].bounds;
        return Phone.toScreen(phone.board().actor, r.x + r.width / 2, r.y + r.height / 2);
    }
}
