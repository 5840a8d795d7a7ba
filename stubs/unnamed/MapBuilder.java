// Stand-in for Kotlin's mapOf: keeps the pairs' order.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {
    private MapBuilder() {}

    public static Map<String, Object> of(KeyValue[] entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (KeyValue entry : entries) map.put(entry.key, entry.value);
        return map;
    }
}
