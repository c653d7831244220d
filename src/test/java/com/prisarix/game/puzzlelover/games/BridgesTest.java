package com.prisarix.game.puzzlelover.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameHost;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;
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
        FillLinesBoard.draw(phone, 0, 3);
        FillLinesBoard.draw(phone, 3, 4);
        FillLinesBoard.draw(phone, 4, 7);
        assertEquals(Arrays.asList(0, 3, 4), FillLinesBoard.data(phone).lines.get(0).nodes);
        // ...but goes straight over it (and on to its end), and the other line crosses it.
        FillLinesBoard.draw(phone, 4, 5);
        FillLinesBoard.draw(phone, 2, 1);
        FillLinesBoard.draw(phone, 1, 7);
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
        FillLinesGameLevelData data = FillLinesBoard.data(phone);
        assertEquals(1, data.lines.size());
        assertTrue(data.lines.get(0).isLocked() && data.containsLine(data.hintSteps.get(0)));
        FillLinesBoard.draw(phone, 0, 1);
        FillLinesBoard.draw(phone, 1, 13);
        FillLinesBoard.draw(phone, 13, 12);
        FillLinesBoard.draw(phone, 2, 3);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.BRIDGES).getCount());
    }
}
