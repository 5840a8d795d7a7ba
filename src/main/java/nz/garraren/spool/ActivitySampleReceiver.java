/*
 * Reads each periodic activity-recognition sample as serialized ActivityResult bytes and acts on
 * its first, most probable activity. A "watchUntil" deadline in prefs "spool" marks a watch
 * window. Once the deadline has passed, Prompts.watchForCar(false) ends the watch. While it is
 * still running, an in-vehicle sample goes to Prompts.show. Separately, any on-foot or walking
 * sample is passed as ON_FOOT to a running TrackerService.
 */
package nz.garraren.spool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;

import unnamed.ActivityResult;
import unnamed.DriveStore;
import unnamed.ParcelUtil;
import unnamed.Prompts;
import unnamed.TrackerLauncher;

/** Activity samples while watching for the car. */
public final class ActivitySampleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A sample comes as an ActivityResult's bytes, the most probable activity first.
        byte[] bytes = intent.getByteArrayExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        ActivityResult result = bytes == null ? null : (ActivityResult) ParcelUtil.deserialize(bytes, ActivityResult.CREATOR);
        // A missing extra or an empty event list returns here, so get(0) below always has an
        // element.
        if (result == null || result.events.isEmpty()) return;
        int type = result.events.get(0).activityType;
        long until = DriveStore.prefs(context).getLong("watchUntil", 0);
        // A value of 0 means no watch. Expiry is tested first, so a vehicle sample that arrives
        // after the deadline only ends the watch and prompts nothing. For example, with until 1000
        // and now 1500, watchForCar(false) runs and resets watchUntil to 0.
        if (until != 0 && System.currentTimeMillis() >= until) {
            Prompts.watchForCar(context, false);
        } else if (until != 0 && type == DetectedActivity.IN_VEHICLE) {
            DriveStore.log(context, "motion says: in a vehicle");
            Prompts.show(context, "in a vehicle", false, 56);
        }
        // The service drops only an unconfirmed probe on foot.
        if ((type == DetectedActivity.ON_FOOT || type == DetectedActivity.WALKING) && TrackerService.running) {
            TrackerLauncher.send(context, "nz.garraren.ON_FOOT", null);
        }
    }
}
