// Stand-in for the callback of the camera plugin's removeStrongReference pigeon call.
package unnamed;

public interface RemovalCallback {
    void invoke(Object result);
}
