// Stand-in for CameraX's ImageCaptureException.
package unnamed;

public final class CaptureFailure extends Exception {
    public final int imageCaptureError;

    public CaptureFailure(String message, int imageCaptureError, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }
}
