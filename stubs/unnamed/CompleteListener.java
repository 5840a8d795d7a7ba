// Stand-in for a completion callback that resumes a waiting coroutine.
package unnamed;

public interface CompleteListener {
    void onComplete();
}
