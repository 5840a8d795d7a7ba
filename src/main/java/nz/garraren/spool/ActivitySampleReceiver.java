package nz.garraren.spool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Activity samples while watching for the car. */
public final class ActivitySampleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TODO issue 4
    }
}
