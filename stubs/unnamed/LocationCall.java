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

    /**
     * Ignores the query, whose duration and age limits Play services honours.
     */
    @Override
    public void run(LocationClient client, PendingTask task) {
        // A fresh fix, or null once Android's own wait runs out.
        client.locationManager().getCurrentLocation(LocationManager.GPS_PROVIDER, null, client.context.getMainExecutor(), task::succeed);
    }
}
