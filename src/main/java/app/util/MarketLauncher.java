package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * For opening the app's page in the app's market.
 */
public final class MarketLauncher {
    private MarketLauncher() {}

    /** Singleton instance. */
    public static final MarketLauncher instance = new MarketLauncher();

    /**
     * Attempts to open the given app in the Google Play store.
     * If Play is not available, fall back to the website.
     * @param context A given context.
     * @param appId The id of the app to find.
     */
    public void openMarket(Context context, String appId) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + appId));
        // NEW_TASK lets this start from a non-activity context, such as the application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // check if the Google Play store exists
        if (i.resolveActivity(context.getPackageManager()) == null)
        {
            // open in a browser instead
            String googlePlayStoreLink = "https://play.google.com/store/apps/details?id=" + appId;
            i.setData(Uri.parse(googlePlayStoreLink));

            // if there is no matching app or browser, abort
            if(i.resolveActivity(context.getPackageManager()) == null) return;
        }

        // Reached only when one of the two URIs resolved, so some activity exists to receive the
        // intent.
        context.startActivity(i);
    }

}
