// Stand-in for CameraX's CameraX instance as shutdown reads it.
package unnamed;

import java.util.concurrent.Executor;

import kotlin.Lazy;

public final class CameraRuntime {
    public final CameraMonitor monitor = new CameraMonitor();
    public final Lazy orientation;
    public final CameraRegistry registry = new CameraRegistry();
    public final Executor executor;

    public CameraRuntime(Lazy orientation, Executor executor) {
        this.orientation = orientation;
        this.executor = executor;
    }
}
