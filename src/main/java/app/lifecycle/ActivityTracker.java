package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks Android activities and performs certain operations on them.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker instance = new ActivityTracker();
    private ActivityTracker(){}

    /** The current list of activities that have been created. */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /** The theme resource id to set activities to when they are created. */
    private static Integer themeResId;

    /**
     * Registers this tracker with the given {@link Application}.
     * @param application The application to operate on.
     */
    public void register(Application application) {
        // Call once per application. A second registration delivers each callback twice and adds
        // every activity to the list twice.
        application.registerActivityLifecycleCallbacks(this);
    }

    // CALLBACKS |||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Strong references are held until onActivityDestroyed, so every created activity stays
        // reachable until then.
        activities.add(activity);
        // A null themeResId leaves each activity's own theme. The theme affects only views
        // inflated after this call.
        if(themeResId != null) activity.setTheme(themeResId);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activity does not override equals, so only this exact instance is removed.
        activities.remove(activity);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

}
