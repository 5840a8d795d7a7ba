/*
 * Treats the device as low-end when Android marks it low-RAM or the per-app heap class is under
 * 192 MB, and picks the map terrain from that. For example, a memory class of 128 gives low-end
 * and "flat".
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** The device's class from Android's low-RAM flag and the app's heap limit (MB). */
public final class DeviceInfo {
    private DeviceInfo() {}

    public static Boolean isLowEnd(Context ctx) {
        ActivityManager am = ctx.getSystemService(ActivityManager.class);
        return am.isLowRamDevice() || am.getMemoryClass() < 192;
    }

    /** The map's terrain: flat on a low-end device, else 3D. */
    public static String terrainMode(Context ctx) {
        return isLowEnd(ctx) ? "flat" : "3d";
    }
}
