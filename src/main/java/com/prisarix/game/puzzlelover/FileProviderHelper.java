/*
 * Builds content URIs for files through AndroidX FileProvider. The authority is the package name
 * followed by ".XProvider", and a provider with that authority has to be declared in the manifest
 * for getUriForFile to succeed.
 */
package com.prisarix.game.puzzlelover;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class FileProviderHelper {
    public static final FileProviderHelper INSTANCE = new FileProviderHelper();

    private FileProviderHelper() {}

    public final String getAuthority(Context context) {
        return context.getPackageName() + ".XProvider";
    }

    public final Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}
