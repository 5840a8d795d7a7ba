// Stand-in for the camera plugin's pigeon host API, holding the plugin's registrar.
package unnamed;

public final class ControlHost {
    public final Registrar registrar;

    public ControlHost(Registrar registrar) {
        this.registrar = registrar;
    }

    /** Stand-in for the plugin's registrar, holding its instance manager. */
    public static final class Registrar {
        public final InstanceManager instanceManager;

        public Registrar(InstanceManager instanceManager) {
            this.instanceManager = instanceManager;
        }
    }
}
