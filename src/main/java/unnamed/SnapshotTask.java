/*
 * Adds nothing to MapSnapshotter: the constructor passes the context and options straight to it.
 */
package unnamed;

import android.content.Context;

import org.maplibre.android.snapshotter.MapSnapshotter;

/** A map snapshot of the given options. */
public final class SnapshotTask extends MapSnapshotter {
    public SnapshotTask(Context ctx, SnapshotOptions options) {
        super(ctx, options);
    }
}
