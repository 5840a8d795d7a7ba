/*
 * Schedules or cancels a wake-up alarm that starts TrackerService with the PROBE action. Both
 * methods build the same PendingIntent (request code 0, same class and action), so cancel matches
 * what set registered, and a new set replaces the earlier alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import nz.garraren.spool.TrackerService;

/** A later probe when there is no spot to watch. */
public final class ProbeAlarms {
    private ProbeAlarms() {}

    public static void set(Context ctx, long atMs) {
        AlarmManager alarms = ctx.getSystemService(AlarmManager.class);
        // Only an exact alarm may start the service from the background, if the app may set one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
            // AllowWhileIdle lets the alarm fire in Doze. The inexact branch below may fire later
            // than atMs.
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMs, probe(ctx));
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMs, probe(ctx));
        }
    }

    public static void cancel(Context ctx) {
        ctx.getSystemService(AlarmManager.class).cancel(probe(ctx));
    }

    private static PendingIntent probe(Context ctx) {
        Intent intent = new Intent(ctx, TrackerService.class).setAction("nz.garraren.PROBE");
        // From Android 8, a service started from the background must be a foreground service, so
        // getForegroundService is used there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
