// Stand-in for the callback of the camera plugin's AspectRatioStrategy pigeon call.
package unnamed;

public interface StrategyCallback {
    void invoke(Object result);
}
