// Stand-in for Guava's AsyncFunction as CameraX uses it.
package unnamed;

public interface FutureFunction {
    PendingFuture apply(Object value);
}
