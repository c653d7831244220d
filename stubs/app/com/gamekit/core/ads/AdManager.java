// Stand-in for the maker's ad manager (com.gamekit.core.ads.AdManager): no network and no real ad.
// Its ads count as loaded; showing a banner or native ad puts a plain placeholder view into the
// container; an interstitial completes at once as watched to the end and closed, a rewarded ad as
// watched to the end, earning its reward. setReady(false), for tests, makes every ad not loaded.
package com.gamekit.core.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdManager {
    public enum NativeSize { Medium }

    public interface Callback {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    public interface Listener {
        void onStarted();

        void onFailed();

        void onFinished(boolean rewarded);
    }

    private final Context context;
    private boolean ready = true;

    public AdManager(Context context) {
        this.context = context;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void showBanner(FrameLayout container, boolean collapsible) {
        showPlaceholder(container, "Ad", getPendingCount());
    }

    public void showNative(FrameLayout container, NativeSize size, boolean withMedia) {
        showPlaceholder(container, "Native ad", dp(250));
    }

    /** Shows an interstitial now; the callback hears how it ended. */
    public void setCallback(Callback callback) {
        if (ready) callback.onCancel();
        else callback.onFailure();
    }

    /** Shows a rewarded ad now; the listener hears it start and end. */
    public void addListener(Listener listener) {
        if (!ready) {
            listener.onFailed();
            return;
        }
        listener.onStarted();
        listener.onFinished(true);
    }

    /** Whether the banner is loaded. */
    public boolean isReady() {
        return ready;
    }

    /** The loaded banner's height in pixels, 0 when none is loaded. */
    public int getPendingCount() {
        return ready ? dp(50) : 0;
    }

    /** Whether a rewarded ad is loaded. */
    public boolean isLoggedIn() {
        return ready;
    }

    /** Whether an interstitial is loaded. */
    public boolean isAvailable() {
        return ready;
    }

    private void showPlaceholder(FrameLayout container, String text, int height) {
        container.removeAllViews();
        if (ready) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setTextColor(Color.BLACK);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        container.setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
