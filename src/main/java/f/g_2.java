package f;

public final class g_2 {

    /**
     * Creates a lazily computed value from the given initializer.
     */
    public static <T> kotlin.Lazy<T> a(kotlin.jvm.functions.Function0<? extends T> initializer) {
        // Delegates to h.a, so the result synchronizes on itself, per n's constructor.
        return h.a(initializer);
    }

}
