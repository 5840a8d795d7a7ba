/*
 * Handles each fix while the tracker runs. Every fix updates the service's last-fix fields. During
 * a probe the fix is only held as pending, until a speed of 20 km/h ends the probe and flushes it.
 * After that, each fix is appended as a CSV line and then updates distance, top speed, moving
 * time, live JSON, notification, widget and live share, in that order. A write failure is rethrown
 * unchecked.
 */
package unnamed;

import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import nz.garraren.spool.TrackerService;

/** Handles each fix of a drive. */
public final class LocationCallbackTask implements LocationListener {
    public final int kind;
    public final TrackerService service;

    public LocationCallbackTask(int kind, TrackerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackerService s = service;
        float speed = location.getSpeed();
        long now = System.currentTimeMillis();
        // a probe's last fix is kept too, for the reminder of endWithoutDrive
        s.lastLocation = location;
        s.lastFixTime = now;
        try {
            if (s.probeMode) {
                s.pendingFix = location;
                s.pendingAccuracy = location.getAccuracy();
                s.pendingSpeed = speed;
                // getSpeed is in m/s, and 3.6 converts it to km/h. So 5 m/s is 18 km/h and stays a
                // probe, while 5.6 m/s is 20.16 km/h and confirms. A fix without speed reports 0
                // and never confirms.
                if (speed * 3.6F < 20.0F) return;
                // Cleared before the flush; otherwise the fix coming back would be held as pending
                // again.
                s.probeMode = false;
                DriveStore.log(s, "drive confirmed: reached 20 km/h");
                s.flushPendingFix(); // fill-in, then this fix comes back here to be written
                return;
            }
            // The columns are time, lat, lon, accuracy, speed, bearing and altitude. A missing
            // value leaves an empty field, so every line has seven columns.
            s.writer.write(location.getTime() + "," + location.getLatitude() + "," + location.getLongitude() + ","
                    + (location.hasAccuracy() ? location.getAccuracy() : "") + "," + (location.hasSpeed() ? speed : "")
                    + "," + (location.hasBearing() ? location.getBearing() : "") + ","
                    + (location.hasAltitude() ? location.getAltitude() : "") + "\n");
            // Flushed on each fix, so a killed process loses at most the line being written.
            s.writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The first written fix only seeds previousFix; distance starts adding from the second.
        if (s.previousFix != null) s.distanceM += s.previousFix.distanceTo(location);
        s.previousFix = location;
        s.maxSpeed = Math.max(s.maxSpeed, speed);
        // Faster than 2.5 m/s (9 km/h) counts as moving.
        if (speed > 2.5F) s.lastMovingTime = now;
        s.writeLiveJson(speed);
        s.getSystemService(NotificationManager.class).notify(1, s.buildNotification(
                String.format(Locale.US, "%.1f km, %.0f km/h", s.distanceM / 1000, speed * 3.6)));
        WidgetUpdater.update(s);
        LiveShare.onFix(s, location);
    }
}
