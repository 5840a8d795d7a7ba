// Stand-in for Flutter's MethodChannel.Result: how a channel call is answered.
package unnamed;

public interface CallResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
