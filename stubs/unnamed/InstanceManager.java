// Stand-in for pigeon's instance manager: the plugin's objects by id.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class InstanceManager {
    public final Map<Long, Object> instances = new HashMap<>();

    public Object remove(long id, ReleaseCallback callback) {
        if (!instances.containsKey(id)) {
            throw new ChannelError("unknown-instance", "No instance with id " + id, null);
        }
        return instances.remove(id);
    }
}
