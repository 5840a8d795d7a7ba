// Stand-in for the callback pigeon keeps for a removed instance's host.
package unnamed;

public final class ReleaseCallback {
    public ReleaseCallback(ControlHost host) {
    }
}
