// Stand-in for Kotlin's EmptyList.
package unnamed;

import java.util.AbstractList;

public final class NoItems extends AbstractList<Object> {
    public static final NoItems INSTANCE = new NoItems();

    private NoItems() {}

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
