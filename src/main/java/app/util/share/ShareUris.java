package app.util.share;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUris {

    public static String getAuthority(Context context) {
        // uriForFile depends on a FileProvider declared with exactly this authority.
        return context.getPackageName() + ".XProvider";
    }

    /**
     * Looks up the content {@link Uri} of a {@link File}.
     */
    public static Uri uriForFile(Context context, File file){
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}
