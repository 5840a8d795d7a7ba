// Stand-in for a suspended coroutine's continuation.
package unnamed;

public class Session {
    public Object resumedWith;

    public void resume(Object value) {
        resumedWith = value;
    }
}
