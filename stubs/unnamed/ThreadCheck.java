// Stand-in for MapLibre's ThreadUtils.checkThread: its objects are used on the main thread only.
package unnamed;

import android.os.Looper;

public final class ThreadCheck {
    private ThreadCheck() {}

    public static void check(String name) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(name + " is not on the main thread");
        }
    }
}
