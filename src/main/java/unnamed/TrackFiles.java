package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reads a drive's part file. */
public final class TrackFiles {
    private TrackFiles() {}

    public static List<TrackPoint> readPoints(File part) {
        return new ArrayList<>(); // TODO issue 3
    }

    public static double distance(List<TrackPoint> points) {
        return 0; // TODO issue 3
    }
}
