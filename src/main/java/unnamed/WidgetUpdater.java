/*
 * Reads live.json from DriveStore's live directory and pushes one RemoteViews to every placed
 * SpoolWidget. Distance and speeds are converted to miles when the mph setting is on. Tapping the
 * widget opens MainActivity.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import kotlin.io.FilesKt;

import nz.garraren.spool.MainActivity;
import nz.garraren.spool.R;
import nz.garraren.spool.SpoolWidget;

import org.json.JSONObject;

/** Shows live.json's state on the home-screen widget. */
public final class WidgetUpdater {
    private WidgetUpdater() {}

    public static void update(Context ctx) {
        JSONObject live;
        try {
            live = new JSONObject(FilesKt.readText(new File(DriveStore.liveDir(ctx), "live.json"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A missing or unreadable file gives an empty object, so the widget shows Not
            // recording with zero distance and speeds.
            live = new JSONObject();
        }
        boolean mph = DriveStore.isMph(ctx);
        // One factor serves both conversions, km to miles and km/h to mph. Example: distM 16093.4
        // is 16.0934 km, and times 0.621371 that is 10.0 mi.
        double perKm = mph ? 0.621371 : 1;
        String unit = mph ? " mph" : " km/h";
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.state, live.optBoolean("active") ? "Recording" : "Not recording");
        views.setTextViewText(R.id.distance, String.format(Locale.US, "%.1f", live.optDouble("distM", 0) / 1000 * perKm) + (mph ? " mi" : " km"));
        // Speeds are rounded to whole numbers, so kmh 50 in mph is 31.07, shown as 31.
        views.setTextViewText(R.id.speed, Math.round(live.optDouble("kmh", 0) * perKm) + unit);
        views.setTextViewText(R.id.top, "top " + Math.round(live.optDouble("maxKmh", 0) * perKm) + unit);
        // The top-speed line is removed from the layout when the hideTop setting is true.
        views.setViewVisibility(R.id.top, DriveStore.prefs(ctx).getBoolean("hideTop", false) ? View.GONE : View.VISIBLE);
        views.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), SpoolWidget.flags));
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(ctx, SpoolWidget.class)), views);
    }
}
