package f;

public final class Results {

    public static final Object createFailure(Throwable exception) {
        // Wraps the exception so that Result.isFailure reports failure and Result.exceptionOrNull
        // returns it.
        return new Result.Failure(exception);
    }

}
