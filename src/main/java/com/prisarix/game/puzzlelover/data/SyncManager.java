package com.prisarix.game.puzzlelover.data;

import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.event.Event;
import com.prisarix.game.puzzlelover.event.EventBus;
import com.prisarix.game.puzzlelover.event.EventListener;
import com.prisarix.game.puzzlelover.event.message.CountEvent;
import com.prisarix.game.puzzlelover.event.message.ResultEvent;
import com.badlogic.gdx.utils.Timer;

/**
 * Gates interstitials behind an idle period. A CountEvent starts or restarts the clock and a ResultEvent
 * stops it. The single instance registers its listener and timer once, at class load.
 */
public class SyncManager {

    private static final SyncManager instance = new SyncManager();
    private boolean ready = false;
    /**
     * Null means no clock is running, and the timer then does nothing.
     */
    private Long lastActiveTime = null;

    public static SyncManager getInstance() {
        return instance;
    }

    private SyncService getService() {
        return Settings.host.getSyncService();
    }

    public int getBannerHeight() {
        return getService().getBannerHeight();
    }

    public void onPause() {
    }

    public boolean isBannerReady() {
        return getService().isBannerReady();
    }

    public boolean isRewardedAdReady() {
        return getService().isRewardedAdReady();
    }

    private SyncManager() {
        EventBus.getInstance().addListener(new EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event instanceof CountEvent) {
                    lastActiveTime = Settings.host.getTimeMillis();
                } else if (event instanceof ResultEvent) {
                    lastActiveTime = null;
                }
            }
        });

        // libGDX Timer takes seconds, so the task runs at once and then every second.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // marks ready once 40 seconds have passed since the last recorded time
                Long lastActiveTime = SyncManager.this.lastActiveTime;
                // The field is copied into a local so the null check and the subtraction see the
                // same value.
                if (lastActiveTime == null) {
                    return;
                }
                long now = Settings.host.getTimeMillis();
                long passTime = now - lastActiveTime;
                if (passTime >= 40000) {
                    markReady();
                }
            }
        }, 0, 1);
    }

    public boolean isAvailable() {
        return getService() != null;
    }

    public void markReady() {
        ready = true;
    }

    public void showBanner(boolean show, Runnable runnable) {
        getService().showBanner(show, runnable);
    }

    public void showNativeAd(boolean show, Runnable runnable) {
        getService().showNativeAd(show, runnable);
    }

    /**
     * isAvailable() is checked first so getService() is never dereferenced when it returns null.
     */
    public boolean canShowInterstitial() {
        return isAvailable() && ready && getService().isInterstitialReady();
    }

    public void showRewardedAd(SyncService.SyncListener listener) {
        // Each call registers a new wrapper with the service. The finish event and clock update
        // run even when listener is null.
        getService().showRewardedAd(new SyncService.SyncListener() {
            @Override
            public void onSyncStarted() {
                if (listener != null) {
                    listener.onSyncStarted();
                }
            }

            @Override
            public void onSyncFailed() {
                if (listener != null) {
                    listener.onSyncFailed();
                }
            }

            @Override
            public void onSyncFinished(boolean success) {
                EventBus.getInstance().postFinishEvent();
                // A rewarded ad watched to the end while the clock runs restarts it and clears
                // ready, so the next interstitial needs another 40 seconds.
                if (success && lastActiveTime != null) {
                    lastActiveTime = Settings.host.getTimeMillis();
                    ready = false;
                }
                if (listener != null) {
                    listener.onSyncFinished(success);
                }
            }
        });
    }

    public void showInterstitial(SyncService.SyncCallback callback) {
        // When an interstitial is not allowed, success is reported at once. callback must be non-null on this
        // path, unlike in the wrapper below.
        if (!canShowInterstitial()) {
            callback.onSuccess();
            return;
        }
        getService().showInterstitial(new SyncService.SyncCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancel() {
                EventBus.getInstance().postFinishEvent();
                // Cancel also clears ready, so the idle period must pass again before the next
                // interstitial.
                ready = false;
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

}
