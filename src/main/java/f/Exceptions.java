package f;

class Exceptions {

    // adds exception as suppressed to throwable, unless both are the same
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        // Throwable.addSuppressed rejects a throwable suppressing itself, so identical arguments
        // are skipped.
        if (throwable != exception) {
            kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }

}
