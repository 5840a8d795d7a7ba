// Stand-in for ImageReader.OnImageAvailableListener as CameraX wraps it.
package unnamed;

public interface ImageAvailableListener {
    void onImageAvailable(ImageQueue queue);
}
