// Stand-in for CameraX's CameraInternal: release() answers a future that completes when the
// camera is closed.
package unnamed;

public class CameraHandle {
    public final PendingFuture released = new PendingFuture();

    public PendingFuture release() {
        return released;
    }

    public void closed() {
        released.complete(null, null);
    }
}
