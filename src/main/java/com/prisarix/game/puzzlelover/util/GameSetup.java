/*
 * Triggers one short device vibration of length 1 through the platform host held in Settings.
 */
package com.prisarix.game.puzzlelover.util;

import com.prisarix.game.puzzlelover.core.Settings;

public class GameSetup {
    public static void vibrate() {
        Settings.host.vibrate(1);
    }
}
