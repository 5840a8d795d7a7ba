// Stand-in for CameraX's camera state monitoring, stopped at shutdown.
package unnamed;

public final class CameraMonitor {
    public volatile boolean running = true;

    public void stop() {
        running = false;
    }
}
