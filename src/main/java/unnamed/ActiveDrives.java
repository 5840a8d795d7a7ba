/*
 * Holds the process-wide queue of live-share bodies. LiveShare.onFix adds to it, and LiveShare's
 * network thread drains it oldest first.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** In-memory state of the running drive that other parts share. */
public final class ActiveDrives {
    private ActiveDrives() {}

    /** Live-share positions (JSON bodies) not yet accepted by a server. */
    public static final Queue<String> liveQueue = new ConcurrentLinkedQueue<>();

    public static void clear() {
        liveQueue.clear();
    }
}
