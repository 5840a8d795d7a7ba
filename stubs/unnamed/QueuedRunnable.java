// Stand-in for the fetch step: runs the request and completes the completer with its outcome.
package unnamed;

public final class QueuedRunnable implements Runnable {
    public final int kind;
    public final FetchRequest request;
    public final FutureCompleter completer;

    public QueuedRunnable(int kind, FetchRequest request, FutureCompleter completer) {
        this.kind = kind;
        this.request = request;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            completer.set(request.fetch.call());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
