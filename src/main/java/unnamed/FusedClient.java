package unnamed;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

/** Location updates for a drive. */
public final class FusedClient {
    public void requestUpdates(LocationRequest request, LocationCallbackTask callback, Looper looper) {
        // TODO issue 3
    }

    public void removeUpdates(LocationCallbackTask callback) {
        // TODO issue 3
    }
}
