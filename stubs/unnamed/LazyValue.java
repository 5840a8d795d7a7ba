// Stand-in for Kotlin's Lazy: made on first getValue().
package unnamed;

import java.util.function.Supplier;

public final class LazyValue {
    private final Supplier<Object> maker;
    private Object value;
    private boolean initialized;

    public LazyValue(Supplier<Object> maker) {
        this.maker = maker;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Object getValue() {
        if (!initialized) {
            value = maker.get();
            initialized = true;
        }
        return value;
    }
}
