package unnamed;

import android.content.Context;

/** Arms auto-detect: activity transitions, activity samples and the parked-spot geofence. */
public final class AutoDetect {
    private AutoDetect() {}

    public static void arm(Context ctx, String reason) {
        // TODO issue 4
    }
}
