// Stand-in for the ML Kit plugin's MethodChannel.Result.
package unnamed;

public interface ModelResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
