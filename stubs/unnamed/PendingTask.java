// Stand-in for Play services' Task: succeeds or fails once, and tells its listeners on their
// executors.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class PendingTask {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private Object value;
    private Exception failure;

    public void succeed(Object value) {
        finish(value, null);
    }

    public void fail(Exception failure) {
        finish(null, failure);
    }

    private void finish(Object value, Exception failure) {
        List<Runnable> toRun;
        synchronized (this) {
            // A second succeed or fail is quietly ignored here, whereas Play services' setResult
            // and setException throw once the task is complete.
            if (done) return;
            done = true;
            this.value = value;
            this.failure = failure;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) r.run();
    }

    private PendingTask whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }

    public PendingTask addSuccessListener(Executor executor, SuccessListener listener) {
        return whenDone(() -> {
            if (failure == null) executor.execute(() -> listener.onSuccess(value));
        });
    }

    public PendingTask addFailureListener(Executor executor, FailureListener listener) {
        return whenDone(() -> {
            if (failure != null) executor.execute(() -> listener.onFailure(failure));
        });
    }

    public PendingTask addMainFailureListener(FailureListener listener) {
        return addFailureListener(CallbackExecutors.MAIN_THREAD, listener);
    }
}
