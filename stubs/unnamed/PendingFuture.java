// Stand-in for Guava's ListenableFuture as CameraX uses it: a value set once, and listeners run
// on their executors when it is.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingFuture {
    private final List<Runnable> listeners = new ArrayList<>();
    boolean done;
    public Object value;
    public Throwable failure;

    boolean complete(Object value, Throwable failure) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) return false;
            done = true;
            this.value = value;
            this.failure = failure;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) listener.run();
        return true;
    }

    /**
     * Unlike Guava, which throws at once, this doesn't reject a null executor or listener.
     */
    public void addListener(Executor executor, Runnable listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }
}
