/*
 * Serves as both the ready and the error callback of a MapSnapshotter, so only one of its two
 * methods answers result. On success it writes the bitmap as a PNG in the activity's cache
 * directory and replies with the file's path. On failure it replies with the error code snap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
        // The activity's pending snapshot and snapshotter are cleared before replying, on both
        // paths, so neither outlives the answer.
        finish();
        // A new name each time, so an image cached by its path is never shown stale.
        try {
            File png = File.createTempFile("map", ".png", activity.getCacheDir());
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.success(png.getPath());
        } catch (IOException e) {
            result.error("snap", e.getMessage(), null);
        }
    }

    @Override
    public void onError(String error) {
        finish();
        result.error("snap", error, null);
    }

    private void finish() {
        activity.pendingSnapshot = null;
        activity.snapshotter = null;
    }
}
