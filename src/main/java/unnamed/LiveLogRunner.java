package unnamed;

import android.content.Context;

/** Posts the app log's new lines to the stored servers. */
public final class LiveLogRunner implements Runnable {
    public final Context ctx;
    public final int kind;

    public LiveLogRunner(Context ctx, int kind) {
        this.ctx = ctx;
        this.kind = kind;
    }

    @Override
    public void run() {
        // TODO issue 6
    }
}
