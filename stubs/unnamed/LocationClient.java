// Stand-in for Play services' GoogleApi location clients (fused location, geofencing, activity
// recognition). Registrations are kept here by kind and PendingIntent, so that a removal really
// removes them; locations are handed on to Android's LocationManager.
package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocationClient {
    public static final String LOCATION_API = "location";
    public static final String GEOFENCE_API = "geofence";
    public static final String ACTIVITY_API = "activity";

    /** Registered PendingIntents with their requests, by kind: "geofence", "transitions", "samples". */
    public static final Map<String, Map<PendingIntent, Object>> registrations = new HashMap<>();

    public final Context context;
    public final String api;

    public LocationClient(Context context, String api, ApiOptions options, ClientSettings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
    }

    /** Runs the call; a missing permission throws at once, any other failure fails the task. */
    public PendingTask execute(int mode, ApiCall call) {
        PendingTask task = new PendingTask();
        try {
            call.call.run(this, task);
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            task.fail(e);
        }
        return task;
    }

    public void requirePermission(String permission) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("missing " + permission);
        }
    }

    public LocationManager locationManager() {
        requirePermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return context.getSystemService(LocationManager.class);
    }

    /** A call registering a PendingIntent for kind; without the permission the task fails. */
    public static RemoteCall register(String kind, PendingIntent intent, Object request, String permission) {
        return (client, task) -> {
            if (client.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                task.fail(new SecurityException("missing " + permission));
            } else {
                registered(kind).put(intent, request);
                task.succeed(null);
            }
        };
    }

    public static synchronized Map<PendingIntent, Object> registered(String kind) {
        return registrations.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }
}
