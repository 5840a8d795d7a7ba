package unnamed;

import android.content.Context;

/** Re-arms auto-detect after a drive or a probe. */
public final class Reminders {
    private Reminders() {}

    public static void scheduleAt(double lat, double lon, Context ctx, String reason) {
        // TODO issue 4
    }

    public static void schedule(Context ctx, String reason) {
        // TODO issue 4
    }
}
