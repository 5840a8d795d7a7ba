// Stand-in for CameraX's shutdown steps: kind 9 marks one camera released and, after the last,
// completes the registry's deinit future; kind 11 completes the shutdown's completer.
package unnamed;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 9) {
            CameraRegistry registry = (CameraRegistry) first;
            synchronized (registry.lock) {
                registry.releasingCameras.remove(second);
                if (!registry.releasingCameras.isEmpty()) return;
                registry.deinitCompleter.set(null);
                registry.deinitCompleter = null;
                registry.deinitFuture = null;
            }
        } else {
            ((FutureCompleter) second).set(null);
        }
    }
}
