// Stand-in for CameraX's CameraX instance as shutdown reads it.
package unnamed;

import java.util.concurrent.Executor;

public final class CameraRuntime {
    public final CameraMonitor monitor = new CameraMonitor();
    public final LazyValue orientation;
    public final CameraRegistry registry = new CameraRegistry();
    public final Executor executor;

    public CameraRuntime(LazyValue orientation, Executor executor) {
        this.orientation = orientation;
        this.executor = executor;
    }
}
