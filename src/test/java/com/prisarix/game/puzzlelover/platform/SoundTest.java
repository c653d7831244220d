/*
 * Checks audio side effects under Robolectric. After start at least one music track must be
 * playing. Opening a game must log sounds without any vibration, and a won level must log more
 * sounds and record a 40 ms vibration. Sounds are counted from the Debug log, so the log level is
 * raised before anything is counted.
 */
package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import phone.Phone;

/** Music plays on the main screen; sound effects play, and a won level also vibrates. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Counts the Debug log entries that begin with the play-sound prefix. The total grows over the
     * whole test, so callers compare a count taken before and after an action.
     */
    private static int soundsPlayed() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Debug")) if (item.msg.startsWith(">>>play sound")) count++;
        return count;
    }

    @Test
    public void musicPlaysAndAWinSoundsAndVibrates() {
        Phone phone = Phone.start();
        Gdx.app.setLogLevel(Application.LOG_INFO); // the program logs each sound it plays
        boolean playing = false;
        // One playing track is enough: the loop ORs isPlaying over every music asset.
        for (Assets.Music music : Assets.Music.values()) playing |= Assets.loadMusic(music).isPlaying();
        assertTrue(playing);

        phone.openGame(GameType.BLACK_WHITE.getTitle()); // the diamonds' sound comes without vibration
        assertTrue(soundsPlayed() > 0);
        // Zero milliseconds means that no vibration has been asked for yet.
        assertEquals(0, new ShadowVibrator().getMilliseconds());

        int before = soundsPlayed();
        phone.tap(phone.board().x, phone.board().y);
        phone.frames(120);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertTrue(soundsPlayed() > before);
        // 40 ms is the single vibration the win triggers.
        assertEquals(40, new ShadowVibrator().getMilliseconds());
    }
}
