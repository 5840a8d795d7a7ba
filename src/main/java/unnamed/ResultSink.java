/*
 * Casts the given object to Location and replies exactly once through result, with a four-entry
 * map or with null.
 */
package unnamed;

import android.location.Location;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Answers a location call with the fix (lat, lon, acc in m, time in ms), or null without one. */
public final class ResultSink {
    public final ResultWrapper result;
    public final int kind;

    public ResultSink(ResultWrapper result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    public void accept(Object location) {
        Location fix = (Location) location;
        // acc is widened from float to double, so lat, lon and acc all arrive as doubles, while
        // time stays the Location's long milliseconds.
        result.success(fix == null ? null : MapsKt.mapOf(new Pair[] {new Pair("lat", fix.getLatitude()),
                new Pair("lon", fix.getLongitude()), new Pair("acc", (double) fix.getAccuracy()), new Pair("time", fix.getTime())}));
    }
}
