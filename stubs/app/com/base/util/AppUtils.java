// Stand-in for the maker's utility library (com.base.util.AppUtils), with the two members the app
// calls: runOnUiThread through the main looper, and log through Android's log.
package com.base.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppUtils {
    public static final AppUtils INSTANCE = new AppUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void runOnUiThread(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
