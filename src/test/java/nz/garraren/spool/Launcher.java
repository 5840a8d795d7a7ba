/*
 * Runs the app without a device as a command-line tool: main hands its arguments to the single
 * JUnit test, which replays them in pairs against one Host. A "--fixes" pair feeds a file of timed
 * location fixes, and any other pair is a channel method with its JSON arguments, whose reply is
 * printed. At the end it waits for the services to finish, then prints the app's log.
 */
package nz.garraren.spool;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystem;

import unnamed.DriveStore;

/**
 * The app's start under Robolectric. Arguments: channel calls as a method name and its JSON
 * arguments, and "--fixes FILE" to feed a file of fixes (seconds from start, lat, lon, speed in
 * m/s, accuracy in m) to Android's location provider. Each reply is printed, then the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launcher {
    public static void main(String[] args) {
        // JUnitCore passes no arguments to the test, so they travel through this property joined
        // by newlines and are split again in run.
        System.setProperty("spool.args", String.join("\n", args));
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the app's clock starts at today's time
        Host host = new Host();
        shadowOf(host.app).grantPermissions(Host.PERMISSIONS);
        String[] args = System.getProperty("spool.args", "").split("\n");
        long start = ShadowSystem.currentTimeMillis();
        // A trailing unpaired argument is skipped. With no arguments the split gives one empty
        // string, so nothing runs.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--fixes")) {
                for (String line : Files.readAllLines(new File(args[i + 1]).toPath())) {
                    String[] f = line.trim().split("\\s*,\\s*");
                    if (f.length < 5 || f[0].startsWith("#")) continue;
                    // Fix times are seconds after start, so "2.5" lands at start + 2500 ms.
                    host.fix(start + (long) (Double.parseDouble(f[0]) * 1000), Double.parseDouble(f[1]),
                            Double.parseDouble(f[2]), Float.parseFloat(f[3]), Float.parseFloat(f[4]));
                }
                System.out.println("fed " + args[i + 1]);
            } else {
                Object reply = host.call(args[i], Host.args(args[i + 1]));
                System.out.println(args[i] + " -> " + JSONObject.wrap(reply));
            }
        }
        host.awaitServices();
        System.out.println("--- app log");
        File log = DriveStore.logFile(host.app);
        if (log.exists()) System.out.print(new String(Files.readAllBytes(log.toPath())));
    }
}
