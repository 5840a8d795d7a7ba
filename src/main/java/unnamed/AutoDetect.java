/*
 * Registers auto-detect with the Play services location APIs. Activity transitions go to
 * TransitionReceiver, periodic samples to ActivitySampleReceiver, and, when a parked spot is
 * saved, a 150 m geofence to FenceReceiver. Each registration builds a broadcast PendingIntent
 * with a fixed request code and runs the remote call through a new LocationClient. Removal must
 * match the same receiver class and request code, so intent() is the one place those
 * PendingIntents are built.
 */
package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.DetectedActivity;

import nz.garraren.spool.ActivitySampleReceiver;
import nz.garraren.spool.FenceReceiver;
import nz.garraren.spool.TransitionReceiver;

/** Arms auto-detect: activity transitions, activity samples and the parked-spot geofence. */
public final class AutoDetect {
    private AutoDetect() {}

    public static void arm(Context ctx, String reason) {
        // In-vehicle, on-foot and walking transitions go to TransitionReceiver under request code
        // 7.
        run(ctx, LocationClient.ACTIVITY_API, 2405, LocationClient.register("transitions", intent(ctx, TransitionReceiver.class, 7),
                new int[] {DetectedActivity.IN_VEHICLE, DetectedActivity.ON_FOOT, DetectedActivity.WALKING},
                Manifest.permission.ACTIVITY_RECOGNITION));
        // 180000 ms (3 min) is the backup rate. Prompts.watchForCar re-registers the same code-8
        // intent at 10 s while watching, and UPDATE_CURRENT reuses it.
        samples(ctx, 180000L);
        LatLon spot = DriveStore.loadParkedSpot(ctx);
        // No fence is armed without a saved spot. The pair is read through Number because
        // loadParkedSpot stores Double values.
        if (spot != null) fence(ctx, ((Number) spot.first).doubleValue(), ((Number) spot.second).doubleValue());
        DriveStore.log(ctx, "auto-detect armed: " + reason);
    }

    /** Activity samples every intervalMs, the motion backup. */
    static void samples(Context ctx, long intervalMs) {
        // A failed samples registration is reported to a TaskCallback on the main thread.
        run(ctx, LocationClient.ACTIVITY_API, 2401, LocationClient.register("samples", intent(ctx, ActivitySampleReceiver.class, 8),
                intervalMs, Manifest.permission.ACTIVITY_RECOGNITION))
                .addFailureListener(CallbackExecutors.MAIN_THREAD, new TaskCallback(7, ctx));
    }

    /** The 150 m geofence whose exit starts a probe. */
    static void fence(Context ctx, double lat, double lon) {
        run(ctx, LocationClient.GEOFENCE_API, 2424, LocationClient.register("geofence", intent(ctx, FenceReceiver.class, 9),
                new double[] {lat, lon, 150}, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    // Same classes, codes and flags as setAuto's switch-off, so that it removes these.
    static PendingIntent intent(Context ctx, Class<?> receiver, int code) {
        // From Android 12 the PendingIntent must be mutable so the sender can add the result
        // extras that the receivers read.
        return PendingIntent.getBroadcast(ctx, code, new Intent(ctx, receiver),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the API call from the remote call and method key, and runs it on a fresh
     * LocationClient for the given API.
     */
    static PendingTask run(Context ctx, String api, int methodKey, RemoteCall call) {
        ApiCallBuilder builder = ApiCalls.builder();
        builder.call = call;
        builder.methodKey = methodKey;
        return new LocationClient(ctx, api, Priorities.DEFAULT, ClientSettings.DEFAULT).execute(0, builder.build());
    }
}
