package unnamed;

import android.content.Context;
import android.location.Location;

import java.util.List;

/** Posts a running drive's positions to the live-share servers. */
public final class LiveShare {
    private LiveShare() {}

    public static void configure(Context ctx, List servers, String key, String token, boolean on, List homes,
            double hideM, boolean speed) {
        // TODO issue 6
    }

    /** Each committed fix of a running drive. */
    public static void onFix(Context ctx, Location location) {
        // TODO issue 6
    }
}
