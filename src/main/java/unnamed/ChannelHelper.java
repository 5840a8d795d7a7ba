/*
 * Looks up or builds the low-importance "drive" channel. createChannel only builds the object,
 * which must still be registered with a NotificationManager before it exists.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The drive notification's channel. */
public final class ChannelHelper {
    private ChannelHelper() {}

    public static NotificationChannel getChannel(NotificationManager nm) {
        return nm.getNotificationChannel("drive");
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel("drive", "Drive recording", NotificationManager.IMPORTANCE_LOW);
    }
}
