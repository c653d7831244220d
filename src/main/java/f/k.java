package f;

import java.io.Serializable;

/**
 * Represents a generic pair of two values.
 *
 * Two pairs are equal if both components are equal.
 *
 * @param <A> type of the first value.
 * @param <B> type of the second value.
 */
public final class k<A, B> implements Serializable {

    private final A h_3;
    private final B o;

    public k(A first, B second) {
        this.h_3 = first;
        this.o = second;
    }

    /**
     * a and c both return the first value; b and d both return the second.
     */
    public final A a() {
        return h_3;
    }

    public final B b() {
        return o;
    }

    public final A c() {
        return h_3;
    }

    public final B d() {
        return o;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof k)) {
            return false;
        }
        k<?, ?> otherPair = (k<?, ?>) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(h_3, otherPair.h_3)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(o, otherPair.o)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A first = this.h_3;
        // Example: first hash 2 and second hash 5 give 2*31+5 = 67. A null component counts as 0.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        B second = this.o;
        return result + (second != null ? second.hashCode() : 0);
    }

    /**
     * Returns string representation of the pair including both of its values.
     */
    @Override
    public String toString() {
        // Example: a pair of 1 and "x" prints (1, x).
        return "(" + h_3 + ", " + o + ")";
    }
}
