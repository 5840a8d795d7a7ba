/*
 * Shares a running drive's positions live. configure stores the servers, key, token, on-switch,
 * home points, hide radius and speed flag in prefs. onFix drops fixes near a home, queues a JSON
 * body in ActiveDrives.liveQueue and hands the queue to a single background thread. That thread
 * posts bodies oldest first through post, which tries each server in turn until one answers 2xx.
 * It stops at the first body no server takes, so that body and later ones wait for the next fix.
 * LiveLogRunner uses the same thread and post.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nz.garraren.spool.TrackerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Posts a running drive's positions to the live-share servers. */
public final class LiveShare {
    private LiveShare() {}

    /** The one thread the live share and live log use for the network. */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Kept in prefs "spool", so a drive started while the UI is closed shares too. homes: [{"lat": ..., "lon": ...}]. */
    public static void configure(Context ctx, List servers, String key, String token, boolean on, List homes,
            double hideM, boolean speed) {
        // Servers are joined with newlines and later split the same way; homes are stored as a
        // JSON array string.
        DriveStore.prefs(ctx).edit().putString("shareServers", TextUtils.join("\n", servers)).putString("shareKey", key)
                .putString("shareToken", token).putBoolean("shareOn", on).putString("shareHomes", new JSONArray(homes).toString())
                .putFloat("shareHideM", (float) hideM).putBoolean("shareSpeed", speed).apply();
    }

    /** Each committed fix of a running drive. */
    public static void onFix(Context ctx, Location location) {
        SharedPreferences prefs = DriveStore.prefs(ctx);
        // Nothing is shared unless a drive is running and sharing is on.
        if (!TrackerService.running || !prefs.getBoolean("shareOn", false)) return;
        try {
            JSONArray homes = new JSONArray(prefs.getString("shareHomes", "[]"));
            float[] metres = new float[1];
            // A fix within shareHideM of any home is dropped, not queued. For example, a home 300
            // m away with the default 500 m returns here.
            for (int i = 0; i < homes.length(); i++) {
                JSONObject home = homes.getJSONObject(i);
                Location.distanceBetween(home.getDouble("lat"), home.getDouble("lon"), location.getLatitude(),
                        location.getLongitude(), metres);
                if (metres[0] <= prefs.getFloat("shareHideM", 500)) return;
            }
            JSONObject body = new JSONObject().put("key", prefs.getString("shareKey", ""))
                    .put("token", prefs.getString("shareToken", "")).put("lat", location.getLatitude())
                    .put("lon", location.getLongitude()).put("time", location.getTime());
            // "shareSpeed" defaults to true, so speed is sent unless it is turned off.
            if (prefs.getBoolean("shareSpeed", true)) body.put("speed", location.getSpeed());
            ActiveDrives.liveQueue.add(body.toString());
        } catch (JSONException e) {
            // A malformed home entry drops this fix; bodies already queued wait for a later fix.
            return;
        }
        // The server list is read here and captured, so the drain uses the list from the time of
        // this fix.
        String[] servers = TextUtils.split(prefs.getString("shareServers", ""), "\n");
        // Oldest first; what no server accepts waits for the next fix.
        executor.execute(() -> {
            // The head is only peeked, and it is removed after a post succeeds, so a body leaves
            // the queue only once accepted.
            for (String body; (body = ActiveDrives.liveQueue.peek()) != null; ActiveDrives.liveQueue.remove(body)) {
                // On failure the drain stops with the head still queued, so order is kept.
                if (!post(ctx, servers, body)) return;
            }
        });
    }

    /** Posts the JSON body to the first server that accepts it (2xx); false when none did. */
    static boolean post(Context ctx, String[] servers, String body) {
        for (String server : servers) {
            try {
                // Each line is used as a URL. A malformed one throws an IOException, which is
                // logged, and the loop moves to the next server.
                HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // setDoOutput makes the request a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                // Integer division keeps only the class: 204 gives 2 and is accepted, 302 gives 3
                // and is not.
                if (code / 100 == 2) return true;
                DriveStore.log(ctx, "live: " + server + " answered " + code);
            } catch (IOException e) {
                DriveStore.log(ctx, "live: " + server + " " + e);
            }
        }
        return false;
    }
}
