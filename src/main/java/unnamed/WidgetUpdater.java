package unnamed;

import android.content.Context;

/** Shows live.json's state on the home-screen widget. */
public final class WidgetUpdater {
    private WidgetUpdater() {}

    public static void update(Context ctx) {
        // TODO issue 5
    }
}
