// Stand-in for CameraX's CameraInternal: release() answers a future that completes when the
// camera is closed.
package unnamed;

public interface CameraHandle {
    PendingFuture release();
}
