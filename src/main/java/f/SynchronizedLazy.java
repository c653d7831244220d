package f;

import java.io.Serializable;

final class SynchronizedLazy<T> implements kotlin.Lazy<T>, Serializable {

    // initializer, cleared once the value has been computed
    private kotlin.jvm.functions.Function0<? extends T> initializer;
    // computed value, or UNINITIALIZED_VALUE.INSTANCE while not yet initialized
    private volatile Object value;
    // monitor guarding the initialization
    private final Object lock;

    public SynchronizedLazy(kotlin.jvm.functions.Function0<? extends T> initializer, Object lock) {
        this.initializer = initializer;
        // UNINITIALIZED_VALUE.INSTANCE marks a value not yet computed. A computed null is stored as null and still counts
        // as computed.
        this.value = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        this.lock = lock == null ? this : lock;
    }

    public SynchronizedLazy(kotlin.jvm.functions.Function0 initializer, Object lock, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of mask discards the given lock.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return value != kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        // Fast path: once a value is published, the volatile read needs no lock.
        Object value = this.value;
        kotlin.UNINITIALIZED_VALUE uninitialized = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        if (value != uninitialized) {
            return (T) value;
        }

        Object result;
        synchronized (lock) {
            // Re-checked under the lock, so the initializer runs only while no value is stored. If
            // it throws, a later call runs it again.
            result = this.value;
            if (result == uninitialized) {
                kotlin.jvm.functions.Function0<? extends T> initializer = this.initializer;
                kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                result = initializer.invoke();
                this.value = result;
                // Dropping the initializer after the value is stored releases whatever it
                // captured.
                this.initializer = null;
            }
        }
        return (T) result;
    }

    @Override
    public String toString() {
        // toString never forces computation; an uncomputed value prints the placeholder message.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

}
