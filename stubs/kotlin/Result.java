// Stand-in for Kotlin's Result under the names the compiled callers use: a value, or a Failure
// holding the exception. kotlin-stdlib's own Result names these box-impl and constructor-impl,
// which Java can't call; this class comes before it on the class path.
package kotlin;

public final class Result {
    public final Object value;

    private Result(Object value) {
        this.value = value;
    }

    public static Result box_impl(Object value) {
        return new Result(value);
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    /** The failed outcome. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
