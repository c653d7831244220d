package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.prisarix.game.puzzlelover.AdController;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen2.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The banner shows under a level, below its bar, the native ad on the level-passed screen, each only there. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerShowsInALevelAndTheNativeAdOnThePassScreenOnly() {
        Phone phone = Phone.start();
        AdController ads = (AdController) Settings.host.getSyncService();
        FrameLayout banner = ads.getBannerContainer();
        FrameLayout nativeAd = ads.getNativeContainer();
        phone.openGame(GameType.BLACK_WHITE.getTitle());
        assertEquals("Ad", shown(banner));
        assertTrue(phone.find("Menu").y < Phone.HEIGHT - ads.getBannerHeight()); // the bar sits above the banner
        assertEquals(null, shown(nativeAd));

        phone.tap(phone.board().x, phone.board().y);
        phone.frames(120);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(null, shown(banner));
        assertEquals("Native ad", shown(nativeAd));

        phone.tap("Home");
        assertTrue(phone.screen() instanceof MainScreen);
        assertEquals(null, shown(nativeAd));
    }

    /** The text of the ad a container shows, or null while it is hidden. */
    private static String shown(FrameLayout container) {
        if (container.getVisibility() != View.VISIBLE || container.getChildCount() == 0) return null;
        return ((TextView) container.getChildAt(0)).getText().toString();
    }
}
