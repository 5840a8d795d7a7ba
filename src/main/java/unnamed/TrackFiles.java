/*
 * Parses a part file into TrackPoints and sums the distance along them. readPoints returns
 * whatever lines parsed, or an empty list if the file cannot be read, and distance works on that
 * list.
 */
package unnamed;

import android.location.Location;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reads a drive's part file. */
public final class TrackFiles {
    private TrackFiles() {}

    /** Lines are time,lat,lon,acc,speed,bearing,alt; bad lines are skipped. */
    public static List<TrackPoint> readPoints(File part) {
        List<TrackPoint> points = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(part.toPath())) {
                // The -1 limit keeps trailing empty fields, so a line ending in an empty speed
                // still gives f[4] = "" and speed 0 instead of being dropped.
                String[] f = line.split(",", -1);
                try {
                    // Only time, lat, lon and speed are kept; acc, bearing and alt are read past.
                    // A short line or a bad number throws, and only that line is lost.
                    points.add(new TrackPoint(Long.parseLong(f[0]), Double.parseDouble(f[1]),
                            Double.parseDouble(f[2]), f[4].isEmpty() ? 0 : Float.parseFloat(f[4])));
                } catch (RuntimeException bad) {
                }
            }
        } catch (IOException ignored) {
        }
        return points;
    }

    public static double distance(List<TrackPoint> points) {
        double total = 0;
        float[] result = new float[1];
        // Adds up the straight-line segments between consecutive points, in metres, so fewer than
        // two points give 0.
        for (int i = 1; i < points.size(); i++) {
            TrackPoint a = points.get(i - 1), b = points.get(i);
            Location.distanceBetween(a.lat, a.lon, b.lat, b.lon, result);
            total += result[0];
        }
        return total;
    }
}
