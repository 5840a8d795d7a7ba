// Stand-in for MapLibre's MapSnapshotter.Options.
package unnamed;

import org.maplibre.android.camera.CameraPosition;

public final class SnapshotOptions {
    public final int width;
    public final int height;
    public SnapshotStyle style;
    public CameraPosition cameraPosition;
    public float pixelRatio = 1;
    public boolean showLogo = true;

    public SnapshotOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
