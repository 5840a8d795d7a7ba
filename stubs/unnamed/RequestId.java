// Stand-in for CameraX's ProcessingRequest, as far as its id.
package unnamed;

public final class RequestId {
    public final int id;

    public RequestId(int id) {
        this.id = id;
    }
}
