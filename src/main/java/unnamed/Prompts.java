package unnamed;

import android.content.Context;

/** Signs that a drive may be starting. */
public final class Prompts {
    private Prompts() {}

    public static void show(Context ctx, String reason, boolean longProbe, int mask) {
        // TODO issue 4
    }

    public static boolean isMuted(Context ctx, String reason) {
        return false; // TODO issue 4
    }

    public static void watchForCar(Context ctx, boolean on) {
        // TODO issue 4
    }
}
