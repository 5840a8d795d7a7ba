/*
 * Both methods return at once unless auto-detect is on. scheduleAt hands the spot to
 * AutoDetect.fence, schedule sets a probe alarm 1,800,000 ms (30 min) from now, and each logs the
 * reason it was given.
 */
package unnamed;

import android.content.Context;

/** Re-arms auto-detect after a drive or a probe; nothing while auto-detect is off. */
public final class Reminders {
    private Reminders() {}

    public static void scheduleAt(double lat, double lon, Context ctx, String reason) {
        if (!DriveStore.isAutoEnabled(ctx)) return;
        AutoDetect.fence(ctx, lat, lon);
        DriveStore.log(ctx, "watching the spot: " + reason);
    }

    public static void schedule(Context ctx, String reason) {
        if (!DriveStore.isAutoEnabled(ctx)) return;
        ProbeAlarms.set(ctx, System.currentTimeMillis() + 1800000L);
        DriveStore.log(ctx, "probing again in 30 min: " + reason);
    }
}
