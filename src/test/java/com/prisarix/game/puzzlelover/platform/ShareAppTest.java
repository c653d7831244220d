/*
 * Drives the app from start to the settings tab and checks what the share row sends. Tapping the
 * row must launch a chooser that wraps a plain-text send intent, and its text must be a fixed
 * sentence followed by the store link. The intent is read from Robolectric's record of started
 * activities, so no real share sheet appears.
 */
package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The settings tab's share row sends the app's store link as text. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {
    @Test
    public void theShareRowSendsTheStoreLink() {
        Phone phone = Phone.start();
        // Day 1 is tapped first, and 60 frames (one second of play) let that step settle before
        // the tabs are used.
        phone.tap("Day 1");
        phone.frames(60);
        phone.tap("Settings");
        // Dragging from y 1500 up to y 300 scrolls the settings list, so the share row is on
        // screen when it is tapped by its text.
        phone.drag(540, 1500, 540, 300);

        phone.tap("Share the app");
        // The chooser has to be the first activity this tap starts, because getNextStartedActivity
        // takes the oldest one not yet read.
        Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Try these puzzles: https://play.google.com/store/apps/details?id=com.prisarix.game.puzzlelover",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
