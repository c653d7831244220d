/*
 * Hooks that PrefixedPreferences calls before its getter and put calls reach storage.
 */
package com.prisarix.game.puzzlelover.task;

public interface ProgressListener {
    void onRead();

    void onWrite();
}
