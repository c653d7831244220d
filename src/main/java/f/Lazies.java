package f;

public final class Lazies {

    /**
     * Creates a lazily computed value from the given initializer.
     */
    public static <T> kotlin.Lazy<T> lazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
        // Delegates to SynchronizedLazies.lazy, so the result synchronizes on itself, per
        // SynchronizedLazy's constructor.
        return SynchronizedLazies.lazy(initializer);
    }

}
