package unnamed;

import android.content.Context;

import java.io.File;

/** Installs an APK through PackageInstaller; lastResult holds the outcome. */
public final class InstallState {
    private InstallState() {}

    public static volatile String lastResult;

    public static void install(Context ctx, File apk) throws Exception {
        // TODO issue 5
    }
}
