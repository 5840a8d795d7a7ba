// Stand-in for Play services' activity recognition call: kind 2 removes activity sample updates.
package unnamed;

import android.app.PendingIntent;

public final class ActivityCall implements RemoteCall {
    public final int kind;
    public final PendingIntent intent;

    public ActivityCall(int kind, PendingIntent intent) {
        this.kind = kind;
        this.intent = intent;
    }

    @Override
    public void run(LocationClient client, PendingTask task) {
        LocationClient.registered("samples").remove(intent);
        task.succeed(null);
    }
}
