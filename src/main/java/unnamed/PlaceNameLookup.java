package unnamed;

import android.content.Context;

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
        activity.runOnUiThread(() -> result.success(null)); // TODO issue 5
    }
}
