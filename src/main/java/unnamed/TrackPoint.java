/*
 * An immutable holder of the four fields TrackFiles keeps from each line: time in ms, lat, lon and
 * speed.
 */
package unnamed;

/** One line of a part file. */
public final class TrackPoint {
    public final long time;
    public final double lat;
    public final double lon;
    public final float speed;

    public TrackPoint(long time, double lat, double lon, float speed) {
        this.time = time;
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
    }
}
