// Stand-in for Kotlin's Pair, holding a latitude and a longitude.
package unnamed;

public final class LatLon {
    public final Object first;
    public final Object second;

    public LatLon(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
