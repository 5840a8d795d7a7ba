// Stand-in for MapLibre's Style.Builder: a style given as JSON text or as a URI.
package unnamed;

public final class SnapshotStyle {
    public String json;
    public String uri;
}
