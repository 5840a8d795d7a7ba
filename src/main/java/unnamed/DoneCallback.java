/*
 * When run on any thread, posts stopRecording to the service's handler, so the stop always happens
 * on that handler's thread.
 */
package unnamed;

import nz.garraren.spool.TrackerService;

/** Stops the service once its drive is saved. */
public final class DoneCallback implements Runnable {
    public final int kind;
    public final TrackerService service;

    public DoneCallback(int kind, TrackerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        service.handler.post(service::stopRecording);
    }
}
