// Stand-in for Kotlin's firstOrNull.
package unnamed;

import java.util.List;

public final class Lists {
    private Lists() {}

    public static Object first(List<?> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
