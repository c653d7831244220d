package f;

import java.io.Serializable;

public final class l<T> implements Serializable {

    public static final class a {
        private a() {}

        public a(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final a h_3 = new a(null);

    /**
     * Success values are stored unwrapped; only failures are wrapped in b_2.
     */
    public static <T> Object a(Object value) {
        return value;
    }

    // the exception of a failed result, or null on success
    public static final Throwable b(Object result) {
        // A success whose value is itself a Throwable still yields null here.
        return result instanceof b_2 ? ((b_2) result).h_3 : null;
    }

    /**
     * c and d are exact complements: c is true for a failure, d for a success.
     */
    public static final boolean c(Object result) {
        return result instanceof b_2;
    }

    public static final boolean d(Object result) {
        return !(result instanceof b_2);
    }

    public static final class b_2 implements Serializable {
        public final Throwable h_3;

        public b_2(Throwable exception) {
            this.h_3 = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof b_2 && kotlin.jvm.internal.Intrinsics.areEqual(h_3, ((b_2) other).h_3);
        }

        @Override
        public int hashCode() {
            return h_3.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + h_3 + ")";
        }
    }

}
