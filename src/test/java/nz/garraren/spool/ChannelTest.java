/*
 * Checks the method channel's replies one method at a time, against Robolectric shadows of the
 * services each method uses. Each call goes straight to the activity's channel handler, and the
 * test reads the first element of the reply list. That element is either the value or an error's
 * code. Settings stored by one call are read back by later ones, and some methods are checked only
 * by what they start or write.
 */
package nz.garraren.spool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import unnamed.ChannelCall;
import unnamed.DriveStore;
import unnamed.InstallState;
import unnamed.ResultWrapper;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    final Host host = new Host();

    /** The reply's value or an error's code, waiting for replies from other threads. */
    Object call(String method, String... json) throws Exception {
        // Each reply arrives as a list. A reply posted from another thread is picked up by polling
        // up to 100 times, 20 ms apart.
        List<List<?>> replies = new ArrayList<>();
        host.activity.channel.onMethodCall(new ChannelCall(method, json.length == 0 ? null : Host.args(json[0])),
                new ResultWrapper(reply -> replies.add((List<?>) reply)));
        host.settle();
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            host.settle();
        }
        // If there is still no reply, get(0) throws and the test fails.
        return replies.get(0).get(0);
    }

    @Test
    public void storesSettings() throws Exception {
        // Omitted arguments fall back to defaults: a missing end gives -1, and keepAwake and
        // cameras without on are false.
        call("setQuiet", "{\"start\":22}");
        call("setKeepAwake");
        call("setCameras");
        Map<?, ?> settings = (Map<?, ?>) call("settings");
        assertEquals(List.of(22, -1, false, false), List.of(settings.get("quietStart"), settings.get("quietEnd"),
                settings.get("keepAwake"), settings.get("cameras")));
        // setCarBt with no map stores an empty object, and log with no text still writes a line
        // ending in a space and a newline.
        call("setCarBt");
        assertEquals("{}", DriveStore.prefs(host.app).getString("carBt", null));
        call("log");
        assertTrue(Files.readString(DriveStore.logFile(host.app).toPath()).endsWith(" \n"));
        assertEquals(DriveStore.dataDir(host.app).getPath(), call("dataDir"));
    }

    @Test
    public void answersDevice() throws Exception {
        // Either flag makes the device low-end: low RAM, or a memory class of 128 without low RAM.
        // With 512 and no low RAM it is not low-end, and terrain is 3d.
        assertEquals(1L, call("appVersion"));
        ActivityManager am = host.app.getSystemService(ActivityManager.class);
        shadowOf(am).setIsLowRamDevice(true);
        shadowOf(am).setMemoryClass(512);
        assertEquals(List.of(true, "flat"), List.of(call("lowEnd"), call("terrainMode")));
        shadowOf(am).setIsLowRamDevice(false);
        assertEquals(List.of(false, "3d"), List.of(call("lowEnd"), call("terrainMode")));
        shadowOf(am).setMemoryClass(128);
        assertEquals(true, call("lowEnd"));
        shadowOf(host.app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        assertEquals(true, call("powerSave"));

        // Paired devices come back as maps of name and address sorted by name. A device with no
        // name uses its address as the name.
        BluetoothDevice zed = ShadowBluetoothDevice.newInstance("00:00:00:00:00:01");
        BluetoothDevice alpha = ShadowBluetoothDevice.newInstance("00:00:00:00:00:02");
        shadowOf(zed).setName("zed");
        shadowOf(alpha).setName("Alpha");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(zed, alpha, ShadowBluetoothDevice.newInstance("00:00:00:00:00:03")));
        assertEquals("[{name=00:00:00:00:00:03, address=00:00:00:00:00:03}, {name=Alpha, address=00:00:00:00:00:02}, "
                + "{name=zed, address=00:00:00:00:00:01}]", call("btPaired").toString());
        // A SecurityException from any device gives null, and without Bluetooth support the list
        // is empty.
        shadowOf(zed).setShouldThrowSecurityExceptions(true);
        assertNull(call("btPaired"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(List.of(), call("btPaired"));
    }

    @Test
    public void opensScreensAndKeepsAwake() throws Exception {
        // These methods only start activities, so the test checks the intents they started rather
        // than any reply.
        for (String method : new String[] {"appSettings", "askBattery", "allowInstalls"}) call(method);
        call("openUrl", "{\"url\":\"https://example.org/\"}");
        assertEquals(Uri.parse("https://example.org/"), shadowOf(host.app).getNextStartedActivity().getData());
        for (String action : new String[] {"MANAGE_UNKNOWN_APP_SOURCES", "REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", "APPLICATION_DETAILS_SETTINGS"}) {
            assertEquals("android.settings." + action, shadowOf(host.app).getNextStartedActivity().getAction()); // latest first
        }
        call("keepAwake", "{\"on\":true}");
        assertTrue(shadowOf(host.activity.getWindow()).getFlag(128)); // FLAG_KEEP_SCREEN_ON
        // keepAwake without on clears the window flag that the previous call set.
        call("keepAwake");
        assertFalse(shadowOf(host.activity.getWindow()).getFlag(128));
    }

    @Test
    public void installsThroughPackageInstaller() throws Exception {
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call("canInstall"));
        Path apk = Files.writeString(Files.createTempFile(null, ".apk"), "apk");
        // install replies null at once; the outcome is reported later through installResult.
        assertNull(call("install", "{\"path\":\"" + apk + "\"}"));
        // Android's installer answers through the session's PendingIntent: confirm by the user, then the outcome.
        PackageInstaller installer = host.app.getPackageManager().getPackageInstaller();
        // FLAG_NO_CREATE returns the PendingIntent that install already made for this session,
        // keyed by the session id, instead of creating one.
        PendingIntent status = PendingIntent.getBroadcast(host.app, installer.getAllSessions().get(0).getSessionId(),
                new Intent(host.app, InstallState.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        status.send(host.app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, new Intent("confirm")));
        status.send(host.app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        host.settle();
        // After both broadcasts, installResult reports success and the confirmation intent has
        // been started as an activity.
        assertEquals("success", call("installResult"));
        assertEquals("confirm", shadowOf(host.app).getNextStartedActivity().getAction());
        // A missing APK gives the error code install.
        assertEquals("install", call("install", "{\"path\":\"/no/such.apk\"}"));
    }

    @Test
    public void switchesIcon() throws Exception {
        assertEquals("classic", call("icon"));
        call("setIcon", "{\"id\":\"night\"}");
        // An unknown id is ignored and night stays. The classic alias is then in the disabled
        // state, 2, and setIcon with no id goes back to classic.
        call("setIcon", "{\"id\":\"bogus\"}");
        assertEquals("night", call("icon"));
        assertEquals(2, host.app.getPackageManager().getComponentEnabledSetting(new ComponentName(host.app, "nz.garraren.spool.Icon_classic")));
        assertNull(call("setIcon"));
        assertEquals("classic", call("icon"));
    }

    @Test
    public void showsDriveOnWidget() throws Exception {
        int id = shadowOf(AppWidgetManager.getInstance(host.app)).createWidget(SpoolWidget.class, R.layout.widget);
        // live.json is written by hand, and setMph refreshes the widget: 16093.4 m shows as 10.0
        // mi, 50 km/h as 31 mph and 100 km/h as 62 mph.
        Files.writeString(DriveStore.liveDir(host.app).toPath().resolve("live.json"), "{\"active\":true,\"distM\":16093.4,\"kmh\":50,\"maxKmh\":100}");
        call("setMph", "{\"on\":true}");
        View view = shadowOf(AppWidgetManager.getInstance(host.app)).getViewFor(id);
        List<String> texts = new ArrayList<>();
        for (int v : new int[] {R.id.state, R.id.distance, R.id.speed, R.id.top}) texts.add(((TextView) view.findViewById(v)).getText().toString());
        assertEquals(List.of("Recording", "10.0 mi", "31 mph", "top 62 mph"), texts);
        // Hiding the top speed reapplies the widget and sets that view to GONE.
        call("setHideTop", "{\"on\":true}");
        assertEquals(View.GONE, view.findViewById(R.id.top).getVisibility());
    }

    /**
     * Replaces Geocoder for this test. Southern latitudes get one address with a locality, and all
     * others get none.
     */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.US);
            address.setLocality("Wellington");
            return lat < 0 ? List.of(address) : List.of();
        }
    }

    @Test
    @Config(shadows = ShadowPlaces.class)
    public void answersLocationAndPlace() throws Exception {
        // No location is known before permission is granted, nor after granting it until the GPS
        // reports one.
        assertNull(call("lastLocation"));
        shadowOf(host.app).grantPermissions(Host.PERMISSIONS);
        assertNull(call("lastLocation"));
        // The reported location has speed 3 and accuracy 8. acc comes back as a double, and
        // lastLocation then returns the same map.
        host.fix(System.currentTimeMillis(), -41.29, 174.78, 3, 8);
        Map<?, ?> fix = (Map<?, ?>) call("currentLocation");
        assertEquals(List.of(-41.29, 174.78, 8.0), List.of(fix.get("lat"), fix.get("lon"), fix.get("acc")));
        assertEquals(fix, call("lastLocation"));
        assertEquals("Wellington", call("placeName", "{\"lat\":-41.29,\"lon\":174.78}"));
        // placeName without coordinates answers null.
        assertNull(call("placeName"));
    }

    @Test
    public void savesImage() throws Exception {
        Path png = Files.writeString(Files.createTempFile(null, ".png"), "png");
        // saveImage inserts the file into the media store under a Pictures relative path and
        // answers null. A missing file gives the error code save.
        assertNull(call("saveImage", "{\"path\":\"" + png + "\"}"));
        assertEquals("Pictures/Spool", shadowOf(host.app.getContentResolver()).getInsertStatements().get(0).getContentValues().get("relative_path"));
        assertEquals("save", call("saveImage", "{\"path\":\"/no/such.png\"}"));
    }
}
