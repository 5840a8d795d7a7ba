// Stand-in for Play services' LocationServices.getFusedLocationProviderClient.
package unnamed;

import android.content.Context;

public final class LocationClients {
    private LocationClients() {}

    public static LocationClient forContext(Context context) {
        return new LocationClient(context, LocationClient.LOCATION_API, Priorities.DEFAULT, ClientSettings.DEFAULT);
    }
}
