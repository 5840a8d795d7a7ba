// Stand-in for pigeon's instance manager: drops its strong reference to the instance with that id.
package unnamed;

public interface InstanceManager {
    void remove(long id, ReleaseCallback callback);
}
