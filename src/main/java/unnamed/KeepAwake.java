package unnamed;

import nz.garraren.spool.MainActivity;

/** Sets or clears the screen-on flag of the activity's window. */
public final class KeepAwake implements Runnable {
    public final boolean on;
    public final MainActivity activity;

    public KeepAwake(boolean on, MainActivity activity) {
        this.on = on;
        this.activity = activity;
    }

    @Override
    public void run() {
        // TODO issue 5
    }
}
