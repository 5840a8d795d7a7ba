package unnamed;

/** Answers a location call with the fix. */
public final class ResultSink {
    public final ResultWrapper result;
    public final int kind;

    public ResultSink(ResultWrapper result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    public void accept(Object location) {
        result.success(null); // TODO issue 5
    }
}
