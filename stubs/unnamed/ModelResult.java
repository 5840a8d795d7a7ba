// Stand-in for the ML Kit plugin's MethodChannel.Result.
package unnamed;

public interface ModelResult {
    void success(Object result);
}
