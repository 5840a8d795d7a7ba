package unnamed;

import nz.garraren.spool.TrackerService;

/** Handles each fix of a drive. */
public final class LocationCallbackTask {
    public final int kind;
    public final TrackerService service;

    public LocationCallbackTask(int kind, TrackerService service) {
        this.kind = kind;
        this.service = service;
    }
}
