// Stand-in for Play services' GoogleApi.Settings.
package unnamed;

public final class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings();
}
