package app.util;

import java.io.IOException;

public final class FileUtils {

    /**
     * Ensures the parent directories of the given {@code file} exist,
     * and that the {@code file} itself exists.
     */
    public static boolean ensureParentAndFile(java.io.File file) throws IOException {
        java.io.File parent = file.getParentFile();
        // Returns false only when the parent is missing and mkdirs fails. A null parent, as for a
        // bare file name, needs no directory.
        if (parent != null && (!parent.exists() && !parent.mkdirs())) return false;
        // An existing file counts as success.
        return file.exists() || file.createNewFile();
    }

    /**
     * Creates the given {@code file}.
     * Fails if it or its parent directory cannot be created.
     */
    public static void createOrThrow(java.io.File file) throws IOException {
        boolean success = ensureParentAndFile(file);
        if(!success) throw new IllegalStateException("cannot create file: " + file.getAbsolutePath());
    }

}
