package unnamed;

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
        // TODO issue 3
    }
}
