/*
 * Lists the services the shared game code asks of the host platform. These include asset bytes,
 * time, progress, links, network state, sharing, background color, toasts, analytics events, the
 * database, status-bar height, avatar picking, sync, vibration, padding, event registration and
 * exit.
 */
package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.data.SyncService;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import app.db.DatabaseProvider;

import java.util.Map;

public interface Platform {

    AssetReader getAssetReader();

    long getTimeMillis();

    float getProgress();

    void openUrl(String url);

    boolean isNetworkAvailable();

    void shareImage(String title, byte[] data, int offset, int length);

    void setBackground(boolean dark, Color color);

    void rate();

    void showToast(CharSequence text);

    void logEvent(String name, Map<String, String> params);

    DatabaseProvider getDatabase();

    int getStatusBarHeight();

    /**
     * The picked file comes back through the receiver callback rather than as a return value.
     */
    void pickAvatar(Receiver<FileHandle> receiver);

    String getStoreUrl();

    SyncService getSyncService();

    void vibrate(int mode);

    void setNativePadding(int bottom);

    void registerEventListener();

    void shareText(CharSequence text);

    void exit();
}
