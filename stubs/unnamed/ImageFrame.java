// Stand-in for CameraX's ImageProxy.
package unnamed;

public final class ImageFrame {
    public final long timestamp;

    public ImageFrame(long timestamp) {
        this.timestamp = timestamp;
    }
}
