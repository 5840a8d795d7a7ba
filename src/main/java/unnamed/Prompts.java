/*
 * Turns drive signals into tracker actions and controls how often activity is sampled. show sends
 * CONFIRM to a running tracker, or a short or long PROBE otherwise. isMuted checks the quiet-hours
 * window stored in prefs. watchForCar switches sampling between the 10 s watch rate and the 3 min
 * backup rate, or, with auto-detect off, makes a call on the samples intent instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import nz.garraren.spool.ActivitySampleReceiver;
import nz.garraren.spool.TrackerService;

/** Signs that a drive may be starting. */
public final class Prompts {
    private Prompts() {}

    public static void show(Context ctx, String reason, boolean longProbe, int mask) {
        TrackerLauncher.send(ctx, TrackerService.running ? "nz.garraren.CONFIRM"
                : longProbe ? "nz.garraren.PROBE_LONG" : "nz.garraren.PROBE", null);
    }

    /** Quiet hours: from hour quietStart up to quietEnd, which may cross midnight. */
    public static boolean isMuted(Context ctx, String reason) {
        SharedPreferences prefs = DriveStore.prefs(ctx);
        int start = prefs.getInt("quietStart", -1);
        int end = prefs.getInt("quietEnd", -1);
        // A negative, unset start or end turns quiet hours off.
        if (start < 0 || end < 0) return false;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // With start 22 and end 7 the window crosses midnight: hours 23 and 3 are muted, hour 7 is
        // not. When start equals end the first branch mutes nothing.
        boolean muted = start <= end ? hour >= start && hour < end : hour >= start || hour < end;
        if (muted) DriveStore.log(ctx, "quiet hours: " + reason + " muted");
        return muted;
    }

    /** Samples every 10 s while watching; after, the motion backup's or none with auto off. */
    public static void watchForCar(Context ctx, boolean on) {
        if (on || DriveStore.isAutoEnabled(ctx)) {
            AutoDetect.samples(ctx, on ? 10000L : 180000L);
        } else {
            // Rebuilds the code-8 PendingIntent exactly as samples() does, so this call refers to
            // that same registration.
            AutoDetect.run(ctx, LocationClient.ACTIVITY_API, 2402,
                    new ActivityCall(2, AutoDetect.intent(ctx, ActivitySampleReceiver.class, 8)));
        }
        // Turning the watch off resets watchUntil to 0, so ActivitySampleReceiver stops treating
        // samples as part of a watch; turning it on does not set a deadline here.
        if (!on) DriveStore.setWatchUntil(ctx, 0);
    }
}
