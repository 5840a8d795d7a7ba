package unnamed;

/** In-memory state of the running drive that other parts share. */
public final class ActiveDrives {
    private ActiveDrives() {}

    public static void clear() {
        // TODO issue 6
    }
}
