// Stand-in for CameraX's Futures.immediateFuture(null).
package unnamed;

public final class ImmediateFutures {
    private ImmediateFutures() {}

    public static final PendingFuture COMPLETED = new PendingFuture();

    static {
        COMPLETED.complete(null, null);
    }
}
