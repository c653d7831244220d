package com.prisarix.game.puzzlelover.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Weave One Line: dragging a link onto a dot bends it through that dot until the target figure shows. */
@RunWith(RobolectricTestRunner.class)
public class WeaveOneLineTest {
    @Test
    public void bendingLinksOntoDotsBuildsTheTargetAndTheHintLeadsEachMove() {
        Phone phone = Phone.start().openGame(GameType.WEAVE_ONE_LINE.getTitle());
        assertTrue(phone.screen() instanceof WordSearchPlay);
        assertNotNull(phone.find("1/2"));

        bend(phone, 0, 24, 4); // the diagonal onto the top-right corner: the target's two sides
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.WEAVE_ONE_LINE).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        bend(phone, 0, 4, 20); // not the first move of the solution
        assertEquals(2, state(phone).getPositions().size);

        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        LinkPuzzleView view = (LinkPuzzleView) phone.board().actor;
        assertTrue(view.isHintActive());
        assertEquals(1, state(phone).getPositions().size); // back to the starting link

        bend(phone, 0, 4, 20); // off the hint: refused
        assertEquals(1, state(phone).getPositions().size);
        bend(phone, 0, 4, 24);
        bend(phone, 0, 24, 20);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.WEAVE_ONE_LINE).getPassedCount());
    }

    private static WordSearchState state(Phone phone) {
        return ((WordSearchPlay) phone.screen()).getLevelData();
    }

    /** Drags the link a-b by its middle onto dot c. */
    private static void bend(Phone phone, int a, int b, int c) {
        WordSearchState.Highlight da = state(phone).highlights.get(a), db = state(phone).highlights.get(b);
        WordSearchState.Highlight dc = state(phone).highlights.get(c);
        Vector2 from = Phone.toScreen(phone.board().actor, (da.offsetX + db.offsetX) / 2, (da.offsetY + db.offsetY) / 2);
        Vector2 to = Phone.toScreen(phone.board().actor, dc.offsetX, dc.offsetY);
        phone.drag(from.x, from.y, to.x, to.y);
    }
}
