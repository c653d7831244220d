/*
 * Bridges SyncService calls to the ad manager held by GameApp. The show methods post their work
 * through a main-looper handler. showBanner and showNativeAd show an ad in their container or hide
 * it, then pass the caller's Runnable to AppUtils.runOnUiThread. showRewardedAd and
 * showInterstitial register a listener or callback whose events are relayed on the UI thread, with
 * a null check. The ready checks and getBannerHeight query the manager directly on the calling
 * thread, and both containers are fixed at construction and read through their getters.
 */
package com.prisarix.game.puzzlelover;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.prisarix.game.puzzlelover.data.SyncService;

import com.base.util.AppUtils;
import com.gamekit.core.ads.AdManager;

/**
 * Adapts the app's ad manager to SyncService. showBanner shows or hides the banner, showNativeAd
 * does the same for the native ad, and manager events are forwarded on the UI thread.
 */
public final class AdController implements SyncService {
    /**
     * Passed to the ad manager when the banner is shown, and only set to GONE when it is hidden.
     */
    private final FrameLayout bannerContainer;
    /**
     * Receives the Medium native ad when it is shown, and is only set to GONE when it is hidden.
     */
    private final FrameLayout nativeContainer;
    private final Handler handler;

    public AdController(FrameLayout bannerContainer, FrameLayout nativeContainer) {
        this.bannerContainer = bannerContainer;
        this.nativeContainer = nativeContainer;
        // Bound to the main looper so that work posted by showBanner, showNativeAd, showRewardedAd and
        // showInterstitial runs on the UI thread, whatever thread calls them.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * When show is true the banner is shown. When false, the container is only set to GONE. The
     * callback is queued on the UI thread in both cases, right after showBanner returns.
     */
    private static final void showOrHideBanner(final boolean show, final AdController adController, Runnable callback) {
        if (show) {
            GameApp.Companion.getAdManager().showBanner(adController.getBannerContainer(), false);
        } else {
            adController.getBannerContainer().setVisibility(View.GONE);
        }
        AppUtils.INSTANCE.runOnUiThread(callback);
    }

    /**
     * Same flow as showOrHideBanner for the native container. A true show asks the manager for a
     * Medium native ad with its boolean flag set to true, and false only sets the container to
     * GONE. The callback is handed to runOnUiThread either way.
     */
    private static final void showOrHideNative(final boolean show, final AdController adController, Runnable callback) {
        if (show) {
            GameApp.Companion.getAdManager().showNative(adController.getNativeContainer(), AdManager.NativeSize.Medium, true);
        } else {
            adController.getNativeContainer().setVisibility(View.GONE);
        }
        AppUtils.INSTANCE.runOnUiThread(callback);
    }

    /**
     * Hands the ad manager one callback object. Each of its three events is re-posted with
     * runOnUiThread and then passed to the matching method of syncCallback, unless syncCallback is
     * null. The lambdas capture this method's parameter, which the same-named helper parameters
     * simply receive again.
     */
    private static final void registerCallback(final SyncService.SyncCallback syncCallback) {
        GameApp.Companion.getAdManager().setCallback(new AdManager.Callback() {
            private final void notifySuccess(SyncService.SyncCallback syncCallback) {
                if (syncCallback != null) {
                    syncCallback.onSuccess();
                }
            }

            private final void notifyFailure(SyncService.SyncCallback syncCallback) {
                if (syncCallback != null) {
                    syncCallback.onFailure();
                }
            }

            private final void notifyCancel(SyncService.SyncCallback syncCallback) {
                if (syncCallback != null) {
                    syncCallback.onCancel();
                }
            }

            @Override
            public void onSuccess() {
                    AppUtils.INSTANCE.runOnUiThread(() -> notifySuccess(syncCallback));
            }

            @Override
            public void onFailure() {
            		AppUtils.INSTANCE.runOnUiThread(() -> notifyFailure(syncCallback));
            }

            @Override
            public void onCancel() {
            		AppUtils.INSTANCE.runOnUiThread(() -> notifyCancel(syncCallback));
            }
        });
    }

    /**
     * Works like registerCallback but goes through addListener and forwards started, failed and
     * finished. onFinished passes its rewarded flag through unchanged.
     */
    private static final void registerListener(final SyncService.SyncListener syncListener) {
        GameApp.Companion.getAdManager().addListener(new AdManager.Listener() {
            private final void notifyStarted(SyncService.SyncListener syncListener) {
                if (syncListener != null) {
                    syncListener.onSyncStarted();
                }
            }

            private final void notifyFailed(SyncService.SyncListener syncListener) {
                if (syncListener != null) {
                    syncListener.onSyncFailed();
                }
            }

            private final void notifyFinished(SyncService.SyncListener syncListener, final boolean rewarded) {
                if (syncListener != null) {
                    syncListener.onSyncFinished(rewarded);
                }
            }

            @Override
            public void onStarted() {
            		AppUtils.INSTANCE.runOnUiThread(() -> notifyStarted(syncListener));
            }

            @Override
            public void onFailed() {
            		AppUtils.INSTANCE.runOnUiThread(() -> notifyFailed(syncListener));
            }

            @Override
            public void onFinished(final boolean rewarded) {
            		AppUtils.INSTANCE.runOnUiThread(() -> notifyFinished(syncListener, rewarded));
            }
        });
    }

    /**
     * Only registers the listener, from the UI thread via handler. From then on, manager events
     * reach syncListener through registerListener.
     */
    @Override
    public void showRewardedAd(SyncService.SyncListener syncListener) {
        this.handler.post(() -> registerListener(syncListener));
    }

    /**
     * Unlike the show methods, this and the other ready checks run on whichever thread calls them,
     * without going through handler.
     */
    @Override
    public boolean isBannerReady() {
        return GameApp.Companion.getAdManager().isReady();
    }

    /**
     * Same pattern as showRewardedAd, except that the callback is registered through setCallback.
     */
    @Override
    public void showInterstitial(SyncService.SyncCallback syncCallback) {
        this.handler.post(() -> registerCallback(syncCallback));
    }

    @Override
    public int getBannerHeight() {
        return GameApp.Companion.getAdManager().getPendingCount();
    }

    @Override
    public void showBanner(boolean show, Runnable runnable) {
        // AdController.this is passed because the static helper reads the containers through the
        // getters.
        handler.post(() -> showOrHideBanner(show, AdController.this, runnable));
    }

    @Override
    public boolean isRewardedAdReady() {
        return GameApp.Companion.getAdManager().isLoggedIn();
    }

    @Override
    public boolean isInterstitialReady() {
        return GameApp.Companion.getAdManager().isAvailable();
    }

    @Override
    public void showNativeAd(boolean show, Runnable runnable) {
        this.handler.post(() -> showOrHideNative(show, AdController.this, runnable));
    }

    public final FrameLayout getBannerContainer() {
        return this.bannerContainer;
    }

    public final FrameLayout getNativeContainer() {
        return this.nativeContainer;
    }
}
