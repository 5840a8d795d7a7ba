/*
 * Receives the phone's activity transition broadcasts and acts on each reported event. Entering a
 * vehicle shows a prompt. Going on foot or walking sends LEFT_CAR to TrackerService, but only
 * while it records. Leaving on-foot shows a prompt, unless a drive is running or prompts are
 * muted. Vehicle exits and any other activity types are only logged or ignored.
 */
package nz.garraren.spool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;

import unnamed.ActivityEvent;
import unnamed.ActivityResult;
import unnamed.DriveStore;
import unnamed.ParcelUtil;
import unnamed.Prompts;
import unnamed.TrackerLauncher;

/** Reacts to the phone's activity transitions (in a vehicle, on foot, walking). */
public final class TransitionReceiver extends BroadcastReceiver {
    @Override public void onReceive(final Context context, final Intent intent) {
        // Broadcasts without the transition result extra are ignored. The bytes are then unpacked
        // with ActivityResult.CREATOR.
        if (!intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")) return;
        Parcelable.Creator<ActivityResult> creator = ActivityResult.CREATOR;
        byte[] bytes = intent.getByteArrayExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        ActivityResult result = bytes == null ? null : (ActivityResult) ParcelUtil.deserialize(bytes, creator);
        if (result == null) return;
        for (ActivityEvent event : result.events) {
            final boolean isEnter = event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER;
            switch (event.activityType) {
                // Leaving a vehicle does not end a drive. Only on-foot events reach the tracker.
                case DetectedActivity.IN_VEHICLE:
                    if (isEnter) {
                        DriveStore.log(context, "phone says: in a vehicle");
                        Prompts.show(context, "in a vehicle", false, 56);
                    } else {
                        DriveStore.log(context, "phone says: left the vehicle (ignored)");
                    }
                    break;
                case DetectedActivity.ON_FOOT:
                case DetectedActivity.WALKING:
                    if (!isEnter) {
                        // leaving on-foot counts only when no drive is running
                        if (event.activityType == DetectedActivity.ON_FOOT && !TrackerService.running) {
                            DriveStore.log(context, "phone says: stopped walking");
                            if (!Prompts.isMuted(context, "phone says so")) {
                                Prompts.show(context, "stopped walking", true, 56);
                            }
                        }
                        break;
                    }
                    DriveStore.log(context, "phone says: on foot");
                    if (TrackerService.running) {
                        // With no drive running, nothing is sent. The service also ignores this
                        // action while car Bluetooth stays connected.
                        TrackerLauncher.send(context, "nz.garraren.LEFT_CAR", null);
                    }
                    break;
            }
        }
    }
}
