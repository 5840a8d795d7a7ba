package unnamed;

import android.graphics.Bitmap;

import nz.garraren.spool.MainActivity;

import org.maplibre.android.snapshotter.MapSnapshotter;

/** Answers a map snapshot: the PNG's path, or a "snap" error. */
public final class SnapshotCallback implements MapSnapshotter.SnapshotReadyCallback, MapSnapshotter.ErrorHandler {
    public final MainActivity activity;
    public final ResultWrapper result;

    public SnapshotCallback(MainActivity activity, ResultWrapper result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // TODO issue 7
    }

    @Override
    public void onError(String error) {
        // TODO issue 7
    }
}
