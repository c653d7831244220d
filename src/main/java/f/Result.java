package f;

import java.io.Serializable;

public final class Result<T> implements Serializable {

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Success values are stored unwrapped; only failures are wrapped in Failure.
     */
    public static <T> Object success(Object value) {
        return value;
    }

    // the exception of a failed result, or null on success
    public static final Throwable exceptionOrNull(Object result) {
        // A success whose value is itself a Throwable still yields null here.
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    /**
     * isFailure and isSuccess are exact complements: isFailure is true for a failure, isSuccess
     * for a success.
     */
    public static final boolean isFailure(Object result) {
        return result instanceof Failure;
    }

    public static final boolean isSuccess(Object result) {
        return !(result instanceof Failure);
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && kotlin.jvm.internal.Intrinsics.areEqual(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

}
