// Stand-in for the pigeon instance manager's lookup by id.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class IdResolver {
    public final Map<Long, Object> instances = new HashMap<>();

    public Object find(Long id) {
        return instances.get(id);
    }
}
