/*
 * Builds an explicit intent for TrackerService that carries the action and, when one is given, the
 * car name under the extra car.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import nz.garraren.spool.TrackerService;

/** Starts TrackerService with an action and an optional car name. */
public final class TrackerLauncher {
    private TrackerLauncher() {}

    public static void send(Context ctx, String action, String carHint) {
        Intent intent = new Intent(ctx, TrackerService.class).setAction(action);
        if (carHint != null) intent.putExtra("car", carHint);
        // From Android O onward, a background app has to start the service as a foreground
        // service. Earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ctx.startForegroundService(intent);
        else ctx.startService(intent);
    }
}
