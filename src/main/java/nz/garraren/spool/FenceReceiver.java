/*
 * Handles events of the parked-spot geofence armed by AutoDetect.fence. On an exit it logs, sets
 * "fenceStart" and sends PROBE to the tracker.
 */
package nz.garraren.spool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DriveStore;
import unnamed.TrackerLauncher;

/** Leaving the parked spot starts a probe. */
public final class FenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Play services' geofence transition: 2 is an exit; an error event has none.
        if (intent.getIntExtra("com.google.android.location.intent.extra.transition", -1) != 2) return;
        DriveStore.log(context, "left the parked spot");
        // Set before PROBE is sent, so the flag is already in prefs when the tracker handles the
        // probe.
        DriveStore.prefs(context).edit().putBoolean("fenceStart", true).apply();
        TrackerLauncher.send(context, "nz.garraren.PROBE", null);
    }
}
