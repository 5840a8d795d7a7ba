// Stand-in for Play services' TaskExecutors.
package unnamed;

public final class CallbackExecutors {
    private CallbackExecutors() {}

    public static final MainExecutor MAIN_THREAD = new MainExecutor();
}
