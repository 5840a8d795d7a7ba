// Stand-in for CameraX's ImageProxy.
package unnamed;

public final class ImageFrame {
}
