// Stand-in for Play services' LocationServices.getFusedLocationProviderClient.
package unnamed;

import android.content.Context;

public final class FusedClients {
    private FusedClients() {}

    public static FusedClient create(Context ctx) {
        return new FusedClient(ctx);
    }
}
