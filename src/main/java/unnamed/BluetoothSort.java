/*
 * Comparator over device maps that orders by their "name" entries, ignoring case; a missing name
 * compares as the text "null". For example, "audi" sorts before "BMW".
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Orders paired devices by name. */
public final class BluetoothSort implements Comparator<Map<String, Object>> {
    public final int kind;

    public BluetoothSort(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Map<String, Object> a, Map<String, Object> b) {
        return String.valueOf(a.get("name")).compareToIgnoreCase(String.valueOf(b.get("name")));
    }
}
