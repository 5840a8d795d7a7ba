package unnamed;

import android.location.Location;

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
        result.success(fix == null ? null : MapBuilder.of(new KeyValue[] {new KeyValue("lat", fix.getLatitude()),
                new KeyValue("lon", fix.getLongitude()), new KeyValue("acc", (double) fix.getAccuracy()), new KeyValue("time", fix.getTime())}));
    }
}
