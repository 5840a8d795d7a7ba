/*
 * Sends null through result whatever the exception, so the caller cannot tell a failed location
 * call from one that found no location.
 */
package unnamed;

/** Answers a location call that failed: null, as for no fix. */
public final class ResultFailure implements FailureListener {
    public final ResultWrapper result;
    public final int kind;

    public ResultFailure(ResultWrapper result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        result.success(null);
    }
}
