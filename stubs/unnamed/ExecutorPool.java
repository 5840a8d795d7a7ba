// Stand-in for CameraX's CameraXExecutors.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorPool {
    private ExecutorPool() {}

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static Executor directExecutor() {
        return Runnable::run;
    }

    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }
}
