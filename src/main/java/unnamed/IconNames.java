package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** The app's launcher icons: one manifest activity-alias per name. */
public final class IconNames {
    private IconNames() {}

    public static final List<String> NAMES = Arrays.asList("classic", "night", "sunset");

    public static ComponentName component(Context ctx, String id) {
        return new ComponentName(ctx.getPackageName(), "nz.garraren.spool.Icon_" + id);
    }

    public static String current(Context ctx) {
        return "classic"; // TODO issue 5
    }
}
