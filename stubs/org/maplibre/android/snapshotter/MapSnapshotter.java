// Stand-in for MapLibre's MapSnapshotter. MapLibre is a renderer this project can't have: this
// plain stand-in "renders" a blank image of the asked size (TODO issue 7).
package org.maplibre.android.snapshotter;

public class MapSnapshotter {
    /** Called with the finished image. */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(android.graphics.Bitmap snapshot);
    }

    /** Called with the reason a snapshot failed. */
    public interface ErrorHandler {
        void onError(String error);
    }

    public SnapshotReadyCallback d;
    public ErrorHandler e;

    public void nativeStart() {
    }

    public void nativeCancel() {
    }
}
