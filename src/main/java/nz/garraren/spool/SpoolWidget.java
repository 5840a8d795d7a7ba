/*
 * Widget provider that passes every update request to WidgetUpdater.update with just the context.
 */
package nz.garraren.spool;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import unnamed.WidgetUpdater;

/** The home-screen widget. */
public class SpoolWidget extends AppWidgetProvider {
    /** Flags of the tap's PendingIntent that opens the app. */
    public static int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    @Override
    public void onUpdate(Context ctx, AppWidgetManager manager, int[] ids) {
        WidgetUpdater.update(ctx);
    }
}
