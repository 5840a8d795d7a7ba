package unnamed;

public final class Compat {
    private Compat() {}

    public static void prepareChannel() {
        // TODO issue 3
    }
}
