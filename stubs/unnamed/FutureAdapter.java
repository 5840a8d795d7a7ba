// Stand-in for AndroidX's CallbackToFutureAdapter.getFuture.
package unnamed;

public final class FutureAdapter {
    private FutureAdapter() {}

    public static PendingFuture create(CompleterResolver resolver) {
        PendingFuture future = new PendingFuture();
        // Throws escape; AndroidX fails the future.
        resolver.attachCompleter(new FutureCompleter(future));
        return future;
    }
}
