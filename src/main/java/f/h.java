package f;

class h {

    public static <T> f_2<T> a(f.x.b.a<? extends T> initializer) {
        // Mask 2 forces the lock to null, so n uses itself as its monitor.
        return new n<>(initializer, null, 2, null);
    }

}
