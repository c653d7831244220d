package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import com.prisarix.game.puzzlelover.screen2.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** A level's header and action bar, and its exit dialog (from MENU or back) with both options; a level left gives its frame buffer back. */
@RunWith(RobolectricTestRunner.class)
public class LevelChromeTest {
    @Test
    public void levelShowsHeaderAndActionBarAndTheExitDialogLeavesWithOrWithoutTheSave() {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        assertNotNull(phone.find("15")); // the diamond counter
        assertNotNull(phone.find("1/2"));
        for (String button : new String[] {"[new] New", "[undo] Undo", "[hint] Hint", "[quickad]", "[menu] Menu"}) {
            assertNotNull(button, phone.find(button));
        }

        phone.tap("Menu");
        phone.frames(30);
        phone.tap("Quit this game");
        assertTrue(phone.screen() instanceof MainScreen);
        assertNull(phone.find("Continue your last game?")); // the save is cleared
        assertEquals("Managed buffers/app: { 0 }", FrameBuffer.getManagedStatus()); // the level's frame buffers are freed

        phone.tap(GameType.BLACK_WHITE.getTitle());
        phone.back();
        phone.frames(30);
        phone.tap("Cancel");
        phone.frames(30);
        assertTrue(phone.screen() instanceof LevelStage);
        assertNull(phone.find("Back to home"));
        phone.back();
        phone.frames(30);
        phone.tap("Back to home");
        assertTrue(phone.screen() instanceof MainScreen);
        assertNotNull(phone.find("Continue your last game?")); // the save is kept
    }
}
