package unnamed;

import android.content.Context;

import java.io.File;

/** Turns a part file into a finished drive. */
public final class UploadTask implements Runnable {
    public final Context ctx;
    public final File part;
    public final String reason;
    public final DoneCallback done;
    public final int kind;

    public UploadTask(Context ctx, File part, String reason, DoneCallback done, int kind) {
        this.ctx = ctx;
        this.part = part;
        this.reason = reason;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public void run() {
        // TODO issue 3
    }
}
