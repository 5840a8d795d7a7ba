// Stand-in for AndroidX's CallbackToFutureAdapter.Completer: finishes its future once.
package unnamed;

public final class FutureCompleter {
    public final PendingFuture future;

    public FutureCompleter(PendingFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.complete(value, null);
    }

    public boolean setException(Throwable failure) {
        return future.complete(null, failure);
    }
}
