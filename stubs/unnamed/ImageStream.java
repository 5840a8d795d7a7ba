// Stand-in for CameraX's image analysis input: counts images under its lock and takes each.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ImageStream {
    public final Object lock = new Object();
    public int imageCount;
    public final List<ImageFrame> handled = new ArrayList<>();

    public void handleImage(ImageQueue queue) {
        ImageFrame image = queue.acquireLatestImage();
        if (image != null) handled.add(image);
    }
}
