/*
 * Uploads the app log in increments. Kind 0 runs on the main handler, queues a kind-1 run on
 * LiveShare's network thread and reschedules itself 20 s later. Kind 1 reads the bytes past the
 * "liveSent" offset and posts them with "liveKey". The offset moves only after a server accepts,
 * so a failed post resends the same lines on the next run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts the app log's new lines to the stored servers: kind 0 every 20 s on the main thread, kind 1 the network part. */
public final class LiveLogRunner implements Runnable {
    public final Context ctx;
    public final int kind;

    public LiveLogRunner(Context ctx, int kind) {
        this.ctx = ctx;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            LiveShare.executor.execute(new LiveLogRunner(ctx, 1));
            LiveLog.handler.postDelayed(this, 20000L);
            return;
        }
        SharedPreferences prefs = DriveStore.prefs(ctx);
        // "liveSent": how many bytes of the log a server has accepted.
        long sent = prefs.getLong("liveSent", 0);
        try (RandomAccessFile log = new RandomAccessFile(DriveStore.logFile(ctx), "r")) {
            // Reads from the offset to the end: with a 1200-byte log and 1000 sent, 200 bytes are
            // read from offset 1000. With nothing new the array is empty and nothing is posted.
            byte[] lines = new byte[(int) (log.length() - sent)];
            log.seek(sent);
            log.readFully(lines);
            String body = new JSONObject().put("key", prefs.getString("liveKey", ""))
                    .put("lines", new String(lines, StandardCharsets.UTF_8)).toString();
            // "liveServers" is newline-separated; LiveShare.post tries the servers in order.
            if (lines.length > 0 && LiveShare.post(ctx, TextUtils.split(prefs.getString("liveServers", ""), "\n"), body)) {
                prefs.edit().putLong("liveSent", sent + lines.length).apply();
            }
        } catch (IOException | JSONException e) {
            // A missing log file surfaces here as an IOException; logging it creates the file for
            // the next run.
            DriveStore.log(ctx, "live log: " + e);
        }
    }
}
