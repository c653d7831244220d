package f;

import java.io.Serializable;

final class n<T> implements f_2<T>, Serializable {

    // initializer, cleared once the value has been computed
    private f.x.b.a<? extends T> h_3;
    // computed value, or p.a while not yet initialized
    private volatile Object o;
    // monitor guarding the initialization
    private final Object p_2;

    public n(f.x.b.a<? extends T> initializer, Object lock) {
        this.h_3 = initializer;
        // p.a marks a value not yet computed. A computed null is stored as null and still counts
        // as computed.
        this.o = p.a;
        this.p_2 = lock == null ? this : lock;
    }

    public n(f.x.b.a initializer, Object lock, int mask, f.x.c.f_2 marker) {
        // Bit 2 of mask discards the given lock.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean a() {
        return o != p.a;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        // Fast path: once a value is published, the volatile read needs no lock.
        Object value = this.o;
        p uninitialized = p.a;
        if (value != uninitialized) {
            return (T) value;
        }

        Object result;
        synchronized (p_2) {
            // Re-checked under the lock, so the initializer runs only while no value is stored. If
            // it throws, a later call runs it again.
            result = this.o;
            if (result == uninitialized) {
                f.x.b.a<? extends T> initializer = this.h_3;
                f.x.c.h.b(initializer);
                result = initializer.a();
                this.o = result;
                // Dropping the initializer after the value is stored releases whatever it
                // captured.
                this.h_3 = null;
            }
        }
        return (T) result;
    }

    @Override
    public String toString() {
        // toString never forces computation; an uncomputed value prints the placeholder message.
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

}
