package f;

class SynchronizedLazies {

    public static <T> kotlin.Lazy<T> lazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
        // Mask 2 forces the lock to null, so SynchronizedLazy uses itself as its monitor.
        return new SynchronizedLazy<>(initializer, null, 2, null);
    }

}
