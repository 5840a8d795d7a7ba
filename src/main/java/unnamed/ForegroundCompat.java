/*
 * Calls Service.startForeground with a foreground service type, an overload that exists from
 * Android 10. Both use notification id 1, the id LocationCallbackTask updates on each fix.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;

/** Starts a service in the foreground with a service type. */
public final class ForegroundCompat {
    private ForegroundCompat() {}

    public static void startWithTypeApi34(Service service, Notification notification, int type) {
        service.startForeground(1, notification, type);
    }

    public static void startWithTypeApi29(Service service, Notification notification, int type) {
        service.startForeground(1, notification, type);
    }
}
