/*
 * Maps icon names to activity-alias components named "Icon_" plus the name. It finds the current
 * icon by asking PackageManager which alias has been explicitly enabled.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/** The app's launcher icons: one manifest activity-alias per name. */
public final class IconNames {
    private IconNames() {}

    public static final List<String> NAMES = Arrays.asList("classic", "night", "sunset");

    public static ComponentName component(Context ctx, String id) {
        return new ComponentName(ctx.getPackageName(), "nz.garraren.spool.Icon_" + id);
    }

    /** The alias switched on by setIcon, else the manifest's enabled one, "classic". */
    public static String current(Context ctx) {
        for (String id : NAMES) {
            // Only an explicit ENABLED setting counts, because an alias left at its manifest
            // default reports DEFAULT. If several are enabled, the first in list order wins.
            if (ctx.getPackageManager().getComponentEnabledSetting(component(ctx, id)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) return id;
        }
        return NAMES.get(0);
    }
}
