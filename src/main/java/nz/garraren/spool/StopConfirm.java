/*
 * Shows only a confirmation dialog. "Stop drive" sends STOP to the tracker. Any dismissal,
 * including after either button, finishes the activity so nothing is left on screen.
 */
package nz.garraren.spool;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import unnamed.TrackerLauncher;

/** Asks before the notification's "Stop drive" ends the drive. */
public final class StopConfirm extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setMessage("Stop recording this drive?")
                .setPositiveButton("Stop drive", (dialog, which) -> TrackerLauncher.send(this, "nz.garraren.STOP", null))
                .setNegativeButton("Keep recording", null)
                .setOnDismissListener(dialog -> finish()).show();
    }
}
