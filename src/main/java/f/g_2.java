package f;

public final class g_2 extends i {

    /**
     * Creates a lazily computed value from the given initializer.
     */
    public static <T> f_2<T> a(f.x.b.a<? extends T> initializer) {
        // Delegates to h.a, so the result synchronizes on itself, per n's constructor.
        return h.a(initializer);
    }

}
