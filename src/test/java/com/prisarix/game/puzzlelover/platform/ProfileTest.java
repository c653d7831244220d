/*
 * Collects the day-1 bonus, opens the player profile from the settings tab, and replaces the name
 * by sending key events. It then answers the pick request with a media URI and the crop request by
 * writing a PNG to its output. It checks that the new name and avatar show on the profile and on
 * the main screen, and that the name is stored.
 */
package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen2.MainScreen;
import com.prisarix.game.puzzlelover.settings.AvatarScreen;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import phone.Phone;

/** The profile keeps a new name, and the picked and cropped picture becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Sends each key as a down then an up event to the activity, then runs two frames so the text
     * field shows the result.
     */
    private static void type(Phone phone, int... keys) {
        for (int key : keys) {
            phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        phone.frames(2);
    }

    @Test
    public void aNewNameAndTheCroppedPictureShowInTheSettingsTab() throws Exception {
        Phone phone = Phone.start();
        phone.tap("Day 1");
        phone.frames(60);
        phone.tap("Settings");
        phone.tap("Player");
        assertTrue(phone.screen() instanceof AvatarScreen);

        Actor field = phone.find("Player").actor;
        // A point 10 pixels inside the field's right edge puts the cursor after the text, so the
        // six deletes below remove the six letters of "Player" before "ann" is typed.
        Vector2 end = Phone.toScreen(field, field.getWidth() - 10, field.getHeight() / 2);
        phone.tap(end.x, end.y);
        type(phone, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_N);
        assertNotNull(phone.find("ann"));

        phone.tap("avatar");
        // Tapping the avatar starts a pick request for a result. The test answers it with a media
        // content URI.
        IntentForResult pick = shadowOf(phone.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(phone.activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // That pick answer leads the app to start a crop request on the chosen picture.
        IntentForResult crop = shadowOf(phone.activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop app writes its picture to the output it was given
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The path is relative to the directory the test runs in. The bytes go through the content
        // resolver to the output URI the crop request carries.
        try (OutputStream out = phone.activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/app_logo.png")));
        }
        // Success is reported with an empty intent, so the app must read the picture from the
        // output it handed out.
        shadowOf(phone.activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        phone.frames(5);
        assertNotNull(phone.find("avatar.png"));

        phone.back(); // the first back releases the keyboard
        phone.back();
        assertTrue(phone.screen() instanceof MainScreen);
        assertNotNull(phone.find("avatar.png"));
        assertNotNull(phone.find("ann"));
        // The name is also stored in Settings, not only shown.
        assertEquals("ann", Settings.getUsername());
    }
}
