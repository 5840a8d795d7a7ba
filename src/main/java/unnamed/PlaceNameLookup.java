/*
 * Meant for a background thread. It reverse-geocodes lat and lon to at most one address and
 * returns its locality to the result on the activity's UI thread. No address, no locality or an
 * I/O error all answer success with null, so the caller always gets exactly one reply.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

import nz.garraren.spool.MainActivity;

/** Looks up a place name with Android's Geocoder and answers on the UI thread. */
public final class PlaceNameLookup implements Runnable {
    public final Context ctx;
    public final double lat;
    public final double lon;
    public final MainActivity activity;
    public final ResultWrapper result;

    public PlaceNameLookup(Context ctx, double lat, double lon, MainActivity activity, ResultWrapper result) {
        this.ctx = ctx;
        this.lat = lat;
        this.lon = lon;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        String name = null;
        try {
            // Blocking, hence its own thread. The town of the first address.
            List<Address> found = new Geocoder(ctx).getFromLocation(lat, lon, 1);
            if (!found.isEmpty()) name = found.get(0).getLocality();
        } catch (IOException e) {
        }
        // Copied into an effectively final local so the lambda can capture it.
        String place = name;
        activity.runOnUiThread(() -> result.success(place));
    }
}
