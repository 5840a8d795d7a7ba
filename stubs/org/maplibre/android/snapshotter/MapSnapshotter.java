// Stand-in for MapLibre's MapSnapshotter. MapLibre is a renderer this project can't have: this
// plain stand-in "renders" a blank image of the asked size, on the main thread after start.
package org.maplibre.android.snapshotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import unnamed.SnapshotOptions;

public class MapSnapshotter {
    /** Called with the finished image. */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** Called with the reason a snapshot failed. */
    public interface ErrorHandler {
        void onError(String error);
    }

    public SnapshotReadyCallback callback;
    public ErrorHandler errorHandler;
    private final SnapshotOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable render = this::render;

    public MapSnapshotter(Context context, SnapshotOptions options) {
        this.options = options;
    }

    public void nativeStart() {
        handler.post(render);
    }

    public void nativeCancel() {
        handler.removeCallbacks(render);
    }

    private void render() {
        Bitmap image;
        try {
            image = Bitmap.createBitmap(Math.round(options.width * options.pixelRatio),
                    Math.round(options.height * options.pixelRatio), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException failure) {
            errorHandler.onError(failure.getMessage());
            return;
        }
        image.eraseColor(0xFFE8E4D8);
        callback.onSnapshotReady(image);
    }
}
