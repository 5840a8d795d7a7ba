package nz.garraren.spool;

import android.appwidget.AppWidgetProvider;

/** The home-screen widget. */
public class SpoolWidget extends AppWidgetProvider {
    public static int flags;
}
