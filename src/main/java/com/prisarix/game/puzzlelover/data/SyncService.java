package com.prisarix.game.puzzlelover.data;

/**
 * The host's ads (banner, native ad, interstitial and rewarded ad), wrapped by SyncManager, which
 * treats onSyncFinished(true) as a rewarded ad watched to the end.
 */
public interface SyncService {
    boolean isBannerReady();

    boolean isInterstitialReady();

    boolean isRewardedAdReady();

    int getBannerHeight();

    void showInterstitial(SyncCallback callback);

    void showRewardedAd(SyncListener listener);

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
