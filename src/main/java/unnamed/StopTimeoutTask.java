/*
 * Runs on the service's handler and reposts itself every 5 s, reading TrackerService's shared
 * timing fields. A probe ends without a drive once its window has passed. A drive ends after
 * standing still too long. Otherwise the live JSON is refreshed.
 */
package unnamed;

import android.location.Location;

import nz.garraren.spool.TrackerService;

/** Ends a probe or a drive that has stood still too long. */
public final class StopTimeoutTask implements Runnable {
    public final int kind;
    public final TrackerService service;

    public StopTimeoutTask(int kind, TrackerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        TrackerService s = service;
        long now = System.currentTimeMillis();
        // 5 min still, or 1 min once you left the car after it last moved
        boolean left = s.leftCarTime > s.lastMovingTime;
        if (s.probeMode) {
            if (now - s.startTime >= s.probeWindowMs) {
                s.endWithoutDrive(null);
                return;
            }
        } else if (now - s.lastMovingTime >= (left ? 60000L : 300000L)) {
            s.endDrive(left ? "you left the car" : "stood still for 5 min");
            return;
        }
        Location last = s.lastLocation;
        // Speed 0 is written while no location has arrived yet.
        s.writeLiveJson(last != null ? last.getSpeed() : 0);
        // Removing the task first keeps only one pending copy, even if it was also posted from
        // somewhere else.
        s.handler.removeCallbacks(this);
        s.handler.postDelayed(this, 5000L);
    }
}
