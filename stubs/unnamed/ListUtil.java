// Stand-in for Kotlin's listOf.
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtil {
    private ListUtil() {}

    public static List<Object> single(Object item) {
        return Collections.singletonList(item);
    }

    public static List<Object> fromArray(Object[] items) {
        return Arrays.asList(items);
    }
}
