/*
 * Hosts the app's UI. In onCreate it installs a TaskCallback as the channel handler that the
 * engine hands calls to. The public fields hold a map snapshotter and the result that waits for
 * its snapshot.
 */
package nz.garraren.spool;

import android.app.Activity;
import android.os.Bundle;

import org.maplibre.android.snapshotter.MapSnapshotter;

import unnamed.CallHandler;
import unnamed.ResultWrapper;
import unnamed.TaskCallback;

/** The activity that hosts the Flutter UI; its method channel is served by TaskCallback. */
public final class MainActivity extends Activity {

    public MapSnapshotter snapshotter;
    public ResultWrapper pendingSnapshot;
    /** The handler the engine hands the app channel's calls to. */
    public CallHandler channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // channel stays null until onCreate runs.
        channel = new TaskCallback(12, this);
    }
}
