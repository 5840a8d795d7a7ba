package unnamed;

import android.content.Context;

/** A later probe when there is no spot to watch. */
public final class ProbeAlarms {
    private ProbeAlarms() {}

    public static void cancel(Context ctx) {
        // TODO issue 4
    }
}
