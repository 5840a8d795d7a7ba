/*
 * Central access to the app's storage. The "spool" SharedPreferences holds settings and state, and
 * a "spool" folder under the files dir holds the log and the "drives" and "live" folders. Each
 * folder getter creates its folder on demand, so callers can write without checking. Small getters
 * and setters wrap single preference keys, and the car address and parked spot are decoded from
 * stored JSON and strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's files and settings: all settings live in the prefs "spool". */
public final class DriveStore {
    private DriveStore() {}

    /**
     * SimpleDateFormat is not thread-safe. log is synchronized, so only one thread formats at a
     * time. Locale.US keeps the digits ASCII.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("spool", Context.MODE_PRIVATE);
    }

    /** Appends a time-stamped line to the app's log file. */
    public static synchronized void log(Context ctx, String msg) {
        // The file is opened in append mode and closed on each call, so every line reaches the
        // file before log returns. A failed write is dropped, so logging never throws into its
        // callers.
        try (Writer out = new FileWriter(logFile(ctx), true)) {
            out.write(dateFormat.format(new Date(System.currentTimeMillis())) + " " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public static File logFile(Context ctx) {
        return new File(dataDir(ctx), "log.txt");
    }

    public static File dataDir(Context ctx) {
        return made(new File(ctx.getFilesDir(), "spool"));
    }

    public static File drivesDir(Context ctx) {
        return made(new File(dataDir(ctx), "drives"));
    }

    public static File liveDir(Context ctx) {
        return made(new File(dataDir(ctx), "live"));
    }

    private static File made(File dir) {
        // mkdirs returns false when the folder already exists; the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static boolean isAutoEnabled(Context ctx) {
        return prefs(ctx).getBoolean("auto", false);
    }

    public static boolean isMph(Context ctx) {
        return prefs(ctx).getBoolean("mph", false);
    }

    public static void setMph(Context ctx, boolean on) {
        prefs(ctx).edit().putBoolean("mph", on).apply();
    }

    public static void setCameras(Context ctx, boolean on) {
        prefs(ctx).edit().putBoolean("cameras", on).apply();
    }

    public static void setHideTop(Context ctx, boolean on) {
        prefs(ctx).edit().putBoolean("hideTop", on).apply();
    }

    /** The car's Bluetooth address saved by "setCarBt", "" when none. */
    public static String carBluetoothAddress(Context ctx) {
        try {
            // "carBt" holds a JSON object. A missing key gives "{}" and so "", which no device
            // address equals.
            return new JSONObject(prefs(ctx).getString("carBt", "{}")).optString("address", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /** Whether the car's Bluetooth is connected now, as its receiver last heard. */
    public static boolean isCarConnected(Context ctx) {
        return prefs(ctx).getBoolean("carConnected", false);
    }

    /** The last point of the last drive, or null. */
    public static LatLon loadParkedSpot(Context ctx) {
        SharedPreferences prefs = prefs(ctx);
        // Only "parkedLat" is tested. Coordinates are stored as strings, and a missing "parkedLon"
        // falls back to "0".
        if (!prefs.contains("parkedLat")) return null;
        return new LatLon(Double.valueOf(prefs.getString("parkedLat", "0")), Double.valueOf(prefs.getString("parkedLon", "0")));
    }

    public static void setWatchUntil(Context ctx, long ms) {
        // 0 means no watch. ActivitySampleReceiver treats any nonzero value as a deadline in epoch
        // milliseconds.
        prefs(ctx).edit().putLong("watchUntil", ms).apply();
    }
}
