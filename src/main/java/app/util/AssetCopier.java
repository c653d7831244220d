package app.util;

import com.robining.games.frame.startup.StartUpContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies assets.
 */
public final class AssetCopier {

    private AssetCopier() {}

    public static final AssetCopier instance = new AssetCopier();

    /**
     * Copies an asset.
     * @param assetPath The path to a given asset.
     * @param targetFile The target file to write to.
     */
    public File copyAsset(String assetPath, File targetFile) throws IOException {

        // Creates the parent directories and an empty target before any asset is opened. Throws
        // IllegalStateException if that fails.
        FileUtils.createOrThrow(targetFile);

        // Both streams close when the block ends, output first, even if the copy throws.
        try(
                InputStream inputStream = StartUpContext.INSTANCE.getContext().getAssets().open(assetPath);
                OutputStream outputStream = new FileOutputStream(targetFile);
        ) {
            kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
        }

        return targetFile;
    }
}
