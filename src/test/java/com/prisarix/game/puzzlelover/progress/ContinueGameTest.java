/*
 * Opens Untangle, then tears the activity down through the Robolectric controller and starts a
 * fresh Phone. The new start must offer a continue dialog that names the game and its level
 * counter, and OK must reopen the same level.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prisarix.game.puzzlelover.notcross.NotCrossScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The level left open is offered on the next start, and OK opens it again. */
@RunWith(RobolectricTestRunner.class)
public class ContinueGameTest {
    @Test
    public void theNextStartOffersTheLevelLeftOpen() {
        Phone phone = Phone.start();
        phone.tap("Day 1");
        phone.frames(60);
        phone.tap("Untangle");
        assertTrue(phone.screen() instanceof NotCrossScreen);
        // Pause, stop and destroy are called in lifecycle order. The open level has to be stored
        // by then for the second start to offer it.
        phone.controller.pause().stop().destroy();

        phone = Phone.start();
        // containsAll is used rather than equals, because the dialog shows other texts too.
        assertTrue(Parts.texts(phone, "Continue your last game?", "ContinueDialog").containsAll(Arrays.asList("Untangle", "1/2")));
        phone.tap("OK");
        assertTrue(phone.screen() instanceof NotCrossScreen);
        assertNotNull(phone.find("1/2"));
    }
}
