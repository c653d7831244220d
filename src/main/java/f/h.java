package f;

class h {

    public static <T> kotlin.Lazy<T> a(kotlin.jvm.functions.Function0<? extends T> initializer) {
        // Mask 2 forces the lock to null, so n uses itself as its monitor.
        return new n<>(initializer, null, 2, null);
    }

}
