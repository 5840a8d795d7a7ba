/*
 * Installs an APK by streaming it into a PackageInstaller session and committing with a broadcast
 * to this same receiver, which records the outcome in lastResult. install clears lastResult just
 * before the commit. The system may call onReceive twice: first with a pending user action, which
 * opens the confirmation screen, then with the final status. A null lastResult therefore means the
 * install has not finished yet.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

/** Installs an APK through PackageInstaller; as the session's receiver, keeps the outcome in lastResult. */
public final class InstallState extends BroadcastReceiver {
    /**
     * Volatile because the receiver writes it on one thread and other code may read it on another.
     */
    public static volatile String lastResult;

    public static void install(Context ctx, File apk) throws Exception {
        try (InputStream in = new FileInputStream(apk)) {
            PackageInstaller installer = ctx.getPackageManager().getPackageInstaller();
            // The new session id is also the request code, so each install gets its own
            // PendingIntent.
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(id)) {
                // Passing apk.length() tells the installer the size of the write in advance.
                try (OutputStream out = session.openWrite("spool.apk", 0, apk.length())) {
                    ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    // Syncs the bytes to storage before the commit.
                    session.fsync(out);
                }
                lastResult = null;
                // Mutable: the installer fills in the status extras.
                session.commit(PendingIntent.getBroadcast(ctx, id, new Intent(ctx, InstallState.class), PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A missing status counts as a failure.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The user confirms in Android's installer; the outcome comes after.
            ctx.startActivity(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // For example, STATUS_SUCCESS gives "success"; a failure with no message gives
            // "failure: null".
            lastResult = status == PackageInstaller.STATUS_SUCCESS ? "success" : "failure: " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        }
    }
}
