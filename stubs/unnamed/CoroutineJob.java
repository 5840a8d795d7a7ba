// Stand-in for a Kotlin coroutine Job: the handler runs with the failure, or null, once it finishes.
package unnamed;

public interface CoroutineJob {
    void invokeOnCompletion(Mapper handler);
}
