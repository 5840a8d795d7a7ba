// Stand-in for CameraX's rotation provider: a device orientation listener and its callbacks.
package unnamed;

import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

public final class OrientationWatcher {
    public final Object lock = new Object();
    public final OrientationEventListener listener;
    public final List<Object> callbacks = new ArrayList<>();
    public int rotation = -1;

    public OrientationWatcher(OrientationEventListener listener) {
        this.listener = listener;
    }
}
