package app.util.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Initiates sharing of content.
 */
public class ShareIntents {

    /**
     * Returns a temporary file, or null if cannot be obtained.
     * @param context A given context.
     * @param name The name of the file.
     */
    private static File tempFile(Context context, String name) {

        File parentDir;

        // emulated external storage: use the external cache
        if(Environment.isExternalStorageEmulated()){
            // getExternalCacheDir can return null when external storage is unavailable. A
            // directory that does not exist is treated the same way.
            parentDir = context.getExternalCacheDir();
            if(parentDir == null || !parentDir.exists()) parentDir = null;
        }
        // otherwise: use the internal cache
        else {
            parentDir = context.getCacheDir();
            if(parentDir == null || !parentDir.exists()) parentDir = null;
        }
        // Neither cache is usable, so callers get null and must skip sharing.
        if(parentDir == null) return null;

        // make sure a temp dir is available
        File tempDir = new File(parentDir, "share_temp");
        // Every share uses this one directory, so a file of the same name is reused.
        if(!tempDir.exists()) {
            boolean success = tempDir.mkdirs();
            if(!success) return null;
        }

        File tempFile = new File(tempDir, name);
        // An existing file with this name is kept, and the caller overwrites its contents.
        if(!tempFile.exists()) {
            try {
                boolean success = tempFile.createNewFile();
                if(!success) return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Deletion is requested only for normal VM termination; otherwise the file stays in the
        // cache directory.
        tempFile.deleteOnExit();

        return tempFile;
    }

    /**
     * Initiates the sharing of an image, written as JPEG to a file named {@code name + ".png"}.
     * @param context A given context.
     * @param name The name of the file.
     * @param bitmap The bitmap to share.
     * @param title The title to display in chooser dialog.
     */
    public static void shareImage(Context context, String name, Bitmap bitmap,
                                  CharSequence title) {

        File image = tempFile(context, name + ".png");
        // Without a temp file nothing is shared and no error is reported.
        if(image == null) return;

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(image);
            // Quality 80 is on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The file must be fully written and closed before its URI is handed to another app.
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("image/*");
        intentShare.putExtra(
                Intent.EXTRA_STREAM,
                ShareUris.uriForFile(context, image)
        );
        intentShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiver reads the image through the content URI from ShareUris, not through the
        // file path. The chooser shows title as its heading.
        context.startActivity(Intent.createChooser(intentShare, title));
    }

    /**
     * Initiates the sharing of text.
     * @param context A given context.
     * @param text The text to share.
     * @param title The title to display in chooser dialog.
     */
    public static void shareText(Context context, CharSequence text, CharSequence title) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        intentShare.putExtra(Intent.EXTRA_TEXT, text);
        intentShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing is written to disk here; the text travels in EXTRA_TEXT.
        context.startActivity(Intent.createChooser(intentShare, title));
    }

}
