// Stand-in for Play services' FusedLocationProviderClient: hands on to Android's LocationManager (GPS).
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

/** Location updates for a drive. */
public final class FusedClient {
    public final Context ctx;

    public FusedClient(Context ctx) {
        this.ctx = ctx;
    }

    public void requestUpdates(LocationRequest request, LocationCallbackTask callback, Looper looper) {
        // as Play services does (Robolectric's LocationManager does not check)
        if (ctx.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("\"gps\" location provider requires ACCESS_FINE_LOCATION permission.");
        // Ignores priority and waitForAccurateLocation and always uses GPS; Play services' fused
        // provider picks sources by priority.
        ctx.getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.intervalMillis, 0, callback, looper);
    }

    public void removeUpdates(LocationCallbackTask callback) {
        ctx.getSystemService(LocationManager.class).removeUpdates(callback);
    }
}
