/*
 * Runs once for each finished part file. It merges the meta JSON with the points read through
 * TrackFiles into id.json in the same directory, then deletes the part and meta files. It logs the
 * outcome and stores the last point as the parked spot. done runs at the end whether or not saving
 * worked.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/** Turns a part file into a finished drive. */
public final class UploadTask implements Runnable {
    public final Context ctx;
    public final File part;
    public final String reason;
    public final DoneCallback done;
    public final int kind;

    public UploadTask(Context ctx, File part, String reason, DoneCallback done, int kind) {
        this.ctx = ctx;
        this.part = part;
        this.reason = reason;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The id is the part file's name without .part, and the .meta and .json files share it.
        String id = StringsKt.removeSuffix(part.getName(), ".part");
        File dir = part.getParentFile();
        File meta = new File(dir, id + ".meta");
        try {
            // the meta file's manual, start and car are kept
            JSONObject drive = meta.exists() ? new JSONObject(FilesKt.readText(meta, StandardCharsets.UTF_8)) : new JSONObject();
            List<TrackPoint> points = TrackFiles.readPoints(part);
            JSONArray track = new JSONArray();
            float top = 0;
            for (TrackPoint p : points) {
                // Each point is stored as the array [time, lat, lon, speed], and top keeps the
                // highest speed seen.
                track.put(new JSONArray().put(p.time).put(p.lat).put(p.lon).put(p.speed));
                top = Math.max(top, p.speed);
            }
            TrackPoint last = points.isEmpty() ? null : points.get(points.size() - 1);
            double distance = TrackFiles.distance(points);
            // With no points, end falls back to now. These keys replace any of the same name from
            // the meta file. maxKmh multiplies by 3.6, so a top of 25 gives 90.
            drive.put("id", id).put("end", last != null ? last.time : System.currentTimeMillis())
                    .put("distM", distance).put("maxKmh", top * 3.6).put("reason", reason).put("points", track);
            FilesKt.writeText(new File(dir, id + ".json"), drive.toString(), StandardCharsets.UTF_8);
            // The sources are deleted only after the JSON is written, so if any earlier step
            // throws, both stay on disk.
            part.delete();
            meta.delete();
            DriveStore.log(ctx, String.format(Locale.US, "drive %s saved (%.1f km, %d points)", id,
                    distance / 1000, points.size()));
            // the last point is where the car is parked
            if (last != null) {
                DriveStore.prefs(ctx).edit().putString("parkedLat", String.valueOf(last.lat))
                        .putString("parkedLon", String.valueOf(last.lon)).apply();
            }
        } catch (Exception e) {
            // Kotlin's file calls declare no IOException, so it is caught with the rest.
            DriveStore.log(ctx, "could not save drive " + id + ": " + e.getMessage());
        }
        // This sits outside the try, so the caller is told even when saving failed.
        if (done != null) done.run();
    }
}
