package com.prisarix.game.puzzlelover.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameHost;
import com.prisarix.game.puzzlelover.ui.games.fill_lines.FillLinesGameLevelData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Fill Lines: level 1 and 2 drawn by finger to the pass screen; the hint lays a solution line. */
@RunWith(RobolectricTestRunner.class)
public class FillLinesTest {
    private Phone phone;

    @Test
    public void bothLevelsAreWonByDrawingAndTheHintLaysALine() {
        phone = Phone.start().openGame(GameType.FILL_LINES.getTitle());
        assertTrue(phone.screen() instanceof FillLinesGameHost);
        assertNotNull(phone.find("1/2"));

        // Level 1, 3x3: one line per row, in the order the tutorial finger shows.
        FillLinesBoard.draw(phone, 0, 2);
        FillLinesBoard.draw(phone, 3, 5);
        FillLinesBoard.draw(phone, 6, 8);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.FILL_LINES).getPassedCount());

        phone.tap("Next");
        assertTrue(phone.screen() instanceof FillLinesGameHost);
        assertNotNull(phone.find("2/2"));
        // Level 2, 4x4: the hint lays the first solution line; the other two are drawn.
        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        FillLinesGameLevelData data = FillLinesBoard.data(phone);
        assertEquals(1, data.lines.size());
        assertTrue(data.lines.get(0).isLocked() && data.containsLine(data.hintSteps.get(0)));
        FillLinesBoard.draw(phone, 3, 14);
        FillLinesBoard.draw(phone, 5, 13);
        phone.frames(120);
        assertTrue(phone.display(), phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.FILL_LINES).getPassedCount());
    }
}
