// Stand-in for CameraX's CaptureNode: takes the images and errors of the current request.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CaptureStage {
    public RequestId currentRequest;
    public final List<ImageFrame> images = new ArrayList<>();
    public final List<RequestError> errors = new ArrayList<>();

    public void onImage(ImageFrame image) {
        images.add(image);
    }

    public void onRequestError(RequestError error) {
        errors.add(error);
    }
}
