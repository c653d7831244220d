/*
 * Registers a store activity for the exact view intent on the app's market URI, so the phone can
 * resolve that link. It then opens the settings tab, scrolls, taps Feedback, and checks that the
 * next started activity is a view of that URI.
 */
package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The settings tab's feedback row opens the app's page in the store. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private static final String MARKET = "market://details?id=com.prisarix.game.puzzlelover";

    @Test
    public void feedbackOpensTheStorePage() {
        Phone phone = Phone.start();
        // The package manager has this entry only for the VIEW intent on MARKET built on the line
        // below.
        ResolveInfo store = new ResolveInfo(); // the phone has a store app
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(phone.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), store);
        phone.tap("Day 1");
        phone.frames(60);
        phone.tap("Settings");
        // An upward drag from y 1500 to 300 scrolls the tab so the Feedback row comes on screen.
        phone.drag(540, 1500, 540, 300);

        phone.tap("Feedback");
        // Gives the intent that the Feedback tap started, for the action and data checks below.
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET, intent.getDataString());
    }
}
