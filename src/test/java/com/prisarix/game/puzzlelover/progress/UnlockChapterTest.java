/*
 * Marks Untangle levels 1 and 2 done through the progress object, so opening the game shows the
 * chapter list. It then tries the locked Master chapter. With 15 diamonds Unlock is disabled and a
 * tap spends nothing. After 300 more, Unlock spends 250 and opens the level list. Back on the list
 * the row shows a badge instead of a lock, and the chapter opens with no dialog.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.levelpass.ChapterSelectScreen;
import com.prisarix.game.puzzlelover.levelpass.LevelSelectScreen;
import com.prisarix.game.puzzlelover.notcross.NotCrossScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** A locked chapter costs 250 diamonds; Unlock is disabled while they are short, and unlocking spends them and opens it for good. */
@RunWith(RobolectricTestRunner.class)
public class UnlockChapterTest {
    @Test
    public void unlockingALockedChapterSpendsDiamondsAndOpensIt() {
        Phone phone = Phone.start();
        phone.tap("Day 1");
        phone.frames(60);
        // Finishing both levels of the first chapter makes the game card lead to the chapter list.
        GameType.NOT_CROSS.getProgress().completeLevel(1, false); // the first chapter is done (as by Skip)
        GameType.NOT_CROSS.getProgress().completeLevel(2, false);
        phone.tap("Untangle");
        assertTrue(phone.screen() instanceof ChapterSelectScreen);

        phone.tap("Master");
        // The dialog shows the price and the chapter's level count.
        assertNotNull(phone.find("250"));
        assertNotNull(phone.find("1 levels"));
        // 15 is 10 at start plus 5 for Day 1, below the 250 needed.
        assertTrue(((Button) phone.find("Unlock").actor).isDisabled()); // 15 diamonds
        phone.tap("Unlock");
        assertEquals("15", Parts.coins(phone));
        // A tap low on the screen, outside the dialog, closes it. After 30 frames the Unlock
        // button is gone.
        phone.tap(540, 1700); // outside the dialog: it closes
        phone.frames(30);
        assertNull(phone.find("Unlock"));

        Settings.addCoins(300);
        phone.tap("Master");
        assertFalse(((Button) phone.find("Unlock").actor).isDisabled());
        phone.tap("Unlock");
        assertTrue(phone.screen() instanceof LevelSelectScreen);
        // 15 + 300 - 250 = 65.
        assertEquals("65", Parts.coins(phone));

        phone.back();
        // A badge replaces the lock, and 0/1 shows its one level is not yet passed.
        assertEquals(Arrays.asList("badge_none", "Master", "0/1\nFixed Point"), Parts.texts(phone, "Master", "ChapterRow"));
        phone.tap("Master"); // no dialog now
        phone.tap("1");
        assertTrue(phone.screen() instanceof NotCrossScreen);
        assertNotNull(phone.find("1/1"));
    }
}
