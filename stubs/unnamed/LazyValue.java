// Stand-in for Kotlin's Lazy: made on first getValue().
package unnamed;

import java.util.concurrent.Callable;

public final class LazyValue {
    private final Callable<Object> maker;
    private Object value;
    private boolean initialized;

    public LazyValue(Callable<Object> maker) {
        this.maker = maker;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Object getValue() {
        if (!initialized) {
            try {
                value = maker.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            initialized = true;
        }
        return value;
    }
}
