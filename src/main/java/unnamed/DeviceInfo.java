package unnamed;

import android.content.Context;

public final class DeviceInfo {
    private DeviceInfo() {}

    public static Boolean isLowEnd(Context ctx) {
        return false; // TODO issue 5
    }

    public static String terrainMode(Context ctx) {
        return null; // TODO issue 5
    }
}
