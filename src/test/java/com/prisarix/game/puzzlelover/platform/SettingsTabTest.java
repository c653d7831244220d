package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.settings.SettingsScreen;
import com.prisarix.game.puzzlelover.settings.ThemeScreen;
import com.prisarix.game.puzzlelover.theme.ThemeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The settings tab's sliders, toggle, music and theme pickers and its pages;
 * music muted by its slider stays muted after the app comes back from the background. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    /** Screen pixels of a point of the control on the right of the row showing this caption, at fx of its width. */
    private static Vector2 control(Phone phone, String caption, float fx) {
        Actor control = phone.find(caption).actor.getParent().getChildren().peek();
        return Phone.toScreen(control, control.getWidth() * fx, control.getHeight() / 2);
    }

    private static String openedPage(Phone phone, String row) {
        phone.tap(row);
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void theRowsStoreTheChoicesAndOpenTheirPages() {
        Phone phone = Phone.start();
        phone.tap("Day 1");
        phone.frames(60);
        phone.tap("Settings");

        Vector2 from = control(phone, "Sound effects", 0.5f), to = control(phone, "Sound effects", 0);
        phone.drag(from.x, from.y, to.x, to.y);
        assertEquals(0f, Settings.getSoundVolume(), 0.001f);
        from = control(phone, "Music volume", 0.5f);
        to = control(phone, "Music volume", 1);
        phone.drag(from.x, from.y, to.x, to.y);
        assertEquals(1f, Settings.getMusicVolume(), 0.001f);
        Vector2 toggle = control(phone, "Vibration", 0.5f);
        phone.tap(toggle.x, toggle.y);
        assertFalse(Settings.isVibrationOn());

        phone.tap("Music");
        assertTrue(phone.screen() instanceof SettingsScreen);
        phone.tap("Track 03");
        assertEquals(2, Settings.getMusicTrack());
        assertTrue(Assets.loadMusic(Assets.Music.TRACK_3).isPlaying());
        phone.back();
        assertEquals(1f, Settings.getMusicVolume(), 0.001f); // the picker plays at half volume only while it shows
        to = control(phone, "Music volume", 0);
        phone.drag(to.x + 100, to.y, to.x - 20, to.y);
        assertEquals(0f, Settings.getMusicVolume(), 0.001f);
        phone.controller.pause(); // to the background and back: the muted track stays paused
        phone.frames(1);
        phone.controller.resume();
        phone.frames(2);
        assertFalse(Assets.loadMusic(Assets.Music.TRACK_3).isPlaying());

        phone.tap("Theme");
        assertTrue(phone.screen() instanceof ThemeScreen);
        phone.tap("Dark");
        phone.back();
        assertEquals(ThemeType.BLACK, Settings.getTheme());
        assertNotNull(phone.find("indicator-white"));

        phone.drag(540, 1500, 540, 300);
        assertEquals("https://example.com/privacy", openedPage(phone, "Privacy policy"));
        assertEquals("https://example.com/terms", openedPage(phone, "Terms of service"));
        assertEquals("https://example.com/contact", openedPage(phone, "Contact us"));
    }
}
