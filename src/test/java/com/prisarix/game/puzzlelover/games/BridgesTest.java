package com.prisarix.game.puzzlelover.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameHost;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Bridges: level 1 drawn by finger, lines crossing on its bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private Phone phone;

    @Test
    public void levelOneIsWonByDrawingLinesThatCrossOnTheBridge() {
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
        assertEquals(1, LevelStats.forKey(GameType.BRIDGES).getPassedCount());
    }
}
