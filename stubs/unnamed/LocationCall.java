// Stand-in for Play services' getCurrentLocation call (kind 11), handed on to LocationManager.
package unnamed;

import android.location.LocationManager;

public final class LocationCall implements RemoteCall {
    public final int kind;
    public final LocationQuery query;

    public LocationCall(int kind, LocationQuery query) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public void run(LocationClient client, PendingTask task) {
        // TODO issue 5: current fix from LocationManager
        task.succeed(client.locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
