// Stand-in for a Kotlin coroutine Job: completion handlers run once it finishes.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CoroutineJob {
    private final List<Mapper> handlers = new ArrayList<>();
    private boolean finished;
    private Throwable cause;

    public void invokeOnCompletion(Mapper handler) {
        synchronized (this) {
            if (!finished) {
                handlers.add(handler);
                return;
            }
        }
        handler.invoke(cause);
    }

    public void finish(Throwable cause) {
        List<Mapper> toRun;
        synchronized (this) {
            finished = true;
            this.cause = cause;
            toRun = new ArrayList<>(handlers);
        }
        for (Mapper handler : toRun) handler.invoke(cause);
    }
}
