// Stand-in for CameraX's CameraRepository: open cameras and the one deinit in progress.
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new LinkedHashMap<>();
    public final Set<CameraHandle> releasingCameras = new HashSet<>();
    public PendingFuture deinitFuture;
    public FutureCompleter deinitCompleter;
}
