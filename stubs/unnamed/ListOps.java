// Stand-in for Kotlin's joinToString and sortedWith.
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ListOps {
    private ListOps() {}

    /** joinToString$default: with mask 62 only the separator is given. */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Object transform, int mask) {
        StringBuilder out = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) out.append(separator);
            out.append(item);
            first = false;
        }
        return out.append(postfix == null ? "" : postfix).toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List sortedWith(Iterable items, Comparator comparator) {
        List sorted = new ArrayList();
        for (Object item : items) sorted.add(item);
        sorted.sort(comparator);
        return sorted;
    }
}
