package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.data.SyncService;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import app.db.DatabaseProvider;

import java.util.Map;

/**
 * Host services the shared game code calls; each platform supplies its own implementation.
 */
public interface Platform {

    AssetReader getAssetReader();

    long getTimeMillis();

    float getVolume();

    void openUrl(String url);

    boolean isNetworkAvailable();

    void writeFile(String s, byte[] data, int offset, int length);

    void setBackground(boolean finished, Color color);

    void rate();

    void showToast(int toast);

    void logEvent(String event, Map<String, String> string);

    DatabaseProvider getDatabase();

    int getDeviceId();

    /**
     * The result arrives through the receiver rather than as a return value.
     */
    void requestAd(Receiver<FileHandle> appContextReceiver);

    void hideAds();

    String getLanguage();

    SyncService getProgressStore();

    void vibrate(int i);

    void shareText(CharSequence string);

    void copyText(CharSequence string);

    void exit();
}
