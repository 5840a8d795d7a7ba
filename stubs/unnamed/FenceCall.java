// Stand-in for Play services' removal by PendingIntent: kind 1 removes geofences, kind 0
// activity transition updates.
package unnamed;

import android.app.PendingIntent;

public final class FenceCall implements RemoteCall {
    public final PendingIntent intent;
    public final int kind;

    public FenceCall(PendingIntent intent, int kind) {
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void run(LocationClient client, PendingTask task) {
        LocationClient.registered(kind == 1 ? "geofence" : "transitions").remove(intent);
        task.succeed(null);
    }
}
