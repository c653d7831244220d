package f;

public final class m {

    public static final Object a(Throwable exception) {
        // Wraps the exception so that l.c reports failure and l.b returns it.
        return new l.b_2(exception);
    }

}
