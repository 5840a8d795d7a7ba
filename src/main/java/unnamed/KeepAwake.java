/*
 * Sets or clears FLAG_KEEP_SCREEN_ON on the activity's window. Because the mask is that flag
 * alone, setFlags changes only that bit.
 */
package unnamed;

import android.view.WindowManager;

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
        activity.getWindow().setFlags(on ? WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON : 0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
