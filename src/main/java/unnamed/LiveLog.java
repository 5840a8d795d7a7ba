/*
 * Process-wide state for the live log: a main-looper Handler that schedules LiveLogRunner, and a
 * started flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The live log's runner, started once per process. */
public final class LiveLog {
    private LiveLog() {}

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static boolean started;
}
