// Stand-in for Play services' getLastLocation call, handed on to LocationManager.
package unnamed;

import android.location.LocationManager;

public final class LocationCalls {
    private LocationCalls() {}

    public static final RemoteCall LAST_LOCATION = (client, task) ->
            task.succeed(client.locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
}
