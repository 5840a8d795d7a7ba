package nz.garraren.spool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Leaving the parked spot starts a probe. */
public final class FenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TODO issue 4
    }
}
