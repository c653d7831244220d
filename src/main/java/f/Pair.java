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
public final class Pair<A, B> implements Serializable {

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * component1 and getFirst both return the first value; component2 and getSecond both return
     * the second.
     */
    public final A component1() {
        return first;
    }

    public final B component2() {
        return second;
    }

    public final A getFirst() {
        return first;
    }

    public final B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<?, ?> otherPair = (Pair<?, ?>) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(first, otherPair.first)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(second, otherPair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A first = this.first;
        // Example: first hash 2 and second hash 5 give 2*31+5 = 67. A null component counts as 0.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        B second = this.second;
        return result + (second != null ? second.hashCode() : 0);
    }

    /**
     * Returns string representation of the pair including both of its values.
     */
    @Override
    public String toString() {
        // Example: a pair of 1 and "x" prints (1, x).
        return "(" + first + ", " + second + ")";
    }
}
