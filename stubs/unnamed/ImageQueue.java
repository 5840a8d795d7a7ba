// Stand-in for CameraX's ImageReaderProxy: the newest image waiting, if any.
package unnamed;

public interface ImageQueue {
    ImageFrame acquireLatestImage();
}
