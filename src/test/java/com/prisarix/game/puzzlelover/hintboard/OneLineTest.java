package com.prisarix.game.puzzlelover.hintboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** One Line: level 1 follows its demonstration; level 2's hint clears a wrong start and leads the stroke. */
@RunWith(RobolectricTestRunner.class)
public class OneLineTest {
    @Test
    public void drawingEveryLinkInOneStrokeWinsAndTheHintRestartsAndLeadsTheStroke() {
        Phone phone = Phone.start().openGame(GameType.ONE_LINE.getTitle());
        assertTrue(phone.screen() instanceof HintBoardScreen);
        assertNotNull(phone.find("1/2"));

        stroke(phone, 0, 1, 2, 0); // the triangle a-b-c-a, as the finger shows it
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.ONE_LINE).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        BoardState board = ((HintBoardScreen) phone.screen()).getLevelData();
        stroke(phone, 2, 0); // the player starts on their own: c-a
        assertEquals(1, board.links.get(4).progress);

        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        FlowBoardWidget widget = (FlowBoardWidget) phone.board().actor;
        assertTrue(widget.isHintActive());
        assertEquals(0, board.links.get(4).progress); // the board starts over
        assertEquals(-1, board.selectedNode);

        stroke(phone, 0, 1, 2, 3, 0, 2); // a-b-c-d-a-c, step by step as the finger leads
        assertFalse(widget.isHintActive());
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.ONE_LINE).getPassedCount());
    }

    /** Drags from node to node, one drag per link. */
    private static void stroke(Phone phone, int... nodes) {
        BoardState board = ((HintBoardScreen) phone.screen()).getLevelData();
        for (int i = 1; i < nodes.length; i++) {
            BoardState.Node a = board.nodes.get(nodes[i - 1]), b = board.nodes.get(nodes[i]);
            Vector2 from = Phone.toScreen(phone.board().actor, a.screenX, a.screenY);
            Vector2 to = Phone.toScreen(phone.board().actor, b.screenX, b.screenY);
            phone.drag(from.x, from.y, to.x, to.y);
        }
    }
}
