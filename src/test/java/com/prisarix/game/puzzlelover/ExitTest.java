/*
 * Checks the back key on the start screen. A first press only shows a toast. A press after a long
 * pause starts over with a second toast, and a press right after that closes the activity.
 */
package com.prisarix.game.puzzlelover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        Phone phone = Phone.start();
        phone.tap("Day 1"); // the daily reward dialog is modal: it takes the back key until claimed
        phone.frames(60);
        phone.back();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.activity.isFinishing());

        // The pause lies past the double-press window, so the next press counts as a first one
        // again.
        phone.waitFrames(126);
        phone.back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(phone.activity.isFinishing());

        phone.back();
        assertTrue(phone.activity.isFinishing());
    }
}
