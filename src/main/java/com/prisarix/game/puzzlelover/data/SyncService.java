package com.prisarix.game.puzzlelover.data;

/**
 * Platform sync backend wrapped by SyncManager, which treats onSyncFinished(true) as a successful
 * sync.
 */
public interface SyncService {
    boolean isReady();

    boolean isAvailable();

    boolean isLoggedIn();

    int getPendingCount();

    void setCallback(SyncCallback callback);

    void addListener(SyncListener callback);

    void showBanner(boolean show, Runnable runnable);
    void showNativeAd(boolean show, Runnable runnable);


    interface SyncCallback {
        void onSuccess();
        void onFailure();
        void onCancel();
    }
    interface SyncListener {
        void onSyncStarted();
        void onSyncFailed();
        void onSyncFinished(boolean success);
    }

}
