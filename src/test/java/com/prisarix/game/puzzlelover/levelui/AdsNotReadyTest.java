package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prisarix.game.puzzlelover.GameApp;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

/** With no advert loaded: no banner, the video choices are off, the quick video says it is loading. */
@RunWith(RobolectricTestRunner.class)
public class AdsNotReadyTest {
    @Test
    public void withNoAdvertLoadedNoBannerShowsAndNoVideoCanBeChosen() {
        Phone phone = Phone.start();
        phone.tap("Day 1"); // 15 diamonds
        phone.frames(60);
        GameApp.Companion.getAdManager().setReady(false);
        phone.tap(GameType.NOT_CROSS.getTitle());
        assertTrue(phone.find("Menu").y > Phone.HEIGHT - 100); // no room kept for a banner: the bar sits at the bottom

        phone.tap("[quickad_disable]");
        assertEquals("The video is still loading", ShadowToast.getTextOfLatestToast());
        assertEquals(15, Settings.getCoins());

        phone.tap("Skip");
        phone.frames(30);
        assertTrue(((Button) phone.find("Watch a video").actor).isDisabled());
        assertTrue(((Button) phone.find("Use 20 diamonds").actor).isDisabled());
        phone.tap("Watch a video");
        assertNotNull(phone.find("1/2"));
    }
}
