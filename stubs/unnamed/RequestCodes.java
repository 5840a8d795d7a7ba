// Stand-in for Play services' ActivityRecognition request bookkeeping.
package unnamed;

public final class RequestCodes {
    private RequestCodes() {}

    public static int count;
}
