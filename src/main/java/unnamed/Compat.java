package unnamed;

/**
 * Holds a single static method with an empty body.
 */
public final class Compat {
    private Compat() {}

    /** Nothing to prepare: TrackerService.onCreate creates the channel on the next line. */
    public static void prepareChannel() {
    }
}
