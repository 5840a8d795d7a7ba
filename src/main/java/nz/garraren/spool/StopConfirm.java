package nz.garraren.spool;

import android.app.Activity;
import android.os.Bundle;

/** Asks before the notification's "Stop drive" ends the drive. */
public final class StopConfirm extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TODO issue 3
    }
}
