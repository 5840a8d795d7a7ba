/*
 * Tests auto-detect end to end under Robolectric. Each test changes settings through Host channel
 * calls. It then plays the platform's part by firing the registered PendingIntents, Bluetooth
 * broadcasts or alarms, and checks which TrackerService action, if any, was started.
 * LocationClient.registrations records each registration by kind.
 */
package nz.garraren.spool;

import static com.google.android.gms.location.DetectedActivity.IN_VEHICLE;
import static com.google.android.gms.location.DetectedActivity.ON_FOOT;
import static com.google.android.gms.location.DetectedActivity.WALKING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import kotlin.io.FilesKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSystem;

import unnamed.ActivityEvent;
import unnamed.ActivityResult;
import unnamed.DriveStore;
import unnamed.LocationClient;
import unnamed.ProbeAlarms;
import unnamed.Prompts;
import unnamed.Reminders;

@RunWith(RobolectricTestRunner.class)
public class AutoDetectTest {
    static final String CAR = "00:11:22:33:44:55";
    Host host;

    @Before
    public void setUp() {
        host = new Host();
        shadowOf(host.app).grantPermissions(Host.PERMISSIONS);
        // Both values are static, so they are reset before each test to keep one test's state out
        // of the next.
        LocationClient.registrations.clear();
        TrackerService.running = false;
    }

    @Test
    public void setAutoArmsAndSwitchOffRemoves() throws Exception {
        // Without activity recognition, only the geofence at the stored parked spot is armed, and
        // the failed motion registrations are logged.
        shadowOf(host.app).denyPermissions("android.permission.ACTIVITY_RECOGNITION");
        DriveStore.prefs(host.app).edit().putString("parkedLat", "-41.3").putString("parkedLon", "174.8").apply();
        auto(true);
        assertEquals("[-41.3, 174.8, 150.0]", Arrays.toString((double[]) only("geofence")));
        assertTrue(FilesKt.readText(DriveStore.logFile(host.app), StandardCharsets.UTF_8).contains("motion backup failed to arm: missing android.permission.ACTIVITY_RECOGNITION"));
        shadowOf(host.app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        // After the permission is granted, arm adds sampling at 180,000 ms and exactly one
        // transitions registration.
        host.call("arm", null);
        assertEquals(180000L, only("samples"));
        only("transitions");
        auto(false);
        // With auto off, arm empties all three kinds.
        host.call("arm", null);
        assertEquals("{geofence={}, transitions={}, samples={}}", LocationClient.registrations.toString());
    }

    @Test
    public void transitionsStartConfirmOrLeave() throws Exception {
        auto(true);
        // An intent with no result, or with a result holding only a count, starts nothing.
        assertNull(deliver("transitions", new Intent()));
        assertNull(activity("transitions", 9));
        // With no drive running, in-vehicle starts a probe and on-foot with 1 starts a longer
        // probe. Once a drive runs, in-vehicle confirms it, walking means the car was left, and
        // on-foot with 1 starts nothing.
        assertEquals("PROBE", activity("transitions", IN_VEHICLE, 0));
        assertEquals("PROBE_LONG", activity("transitions", ON_FOOT, 1));
        TrackerService.running = true;
        assertEquals("CONFIRM", activity("transitions", IN_VEHICLE, 0));
        assertEquals("LEFT_CAR", activity("transitions", WALKING, 0));
        assertNull(activity("transitions", ON_FOOT, 1));
    }

    @Test
    public void quietHoursCrossMidnight() throws Exception {
        auto(true);
        host.call("setQuiet", Host.args("{\"start\":22,\"end\":6}"));
        // Quiet hours from 22 to 6 span midnight: 23:30 and 1:30 are quiet, while 6:30 is past the
        // end and probes.
        for (int hour : new int[] {23, 1, 6}) {
            at(hour);
            assertEquals(hour == 6 ? "PROBE_LONG" : null, activity("transitions", ON_FOOT, 1));
        }
        // With quiet hours from 0 to 6, 23:30 falls outside them.
        host.call("setQuiet", Host.args("{\"start\":0,\"end\":6}"));
        at(23);
        assertEquals("PROBE_LONG", activity("transitions", ON_FOOT, 1));
        // Restores the JVM's default time zone, which at() replaced.
        TimeZone.setDefault(null);
    }

    @Test
    public void samplesWhileWatchingForTheCar() throws Exception {
        auto(true);
        assertNull(activity("samples", IN_VEHICLE, 0));
        // as TrackerService does after a probe without a drive
        DriveStore.setWatchUntil(host.app, ShadowSystem.currentTimeMillis() + 900000L);
        Prompts.watchForCar(host.app, true);
        // While watching for the car, sampling tightens to 10,000 ms and in-vehicle starts a
        // probe. During a drive, on-foot reports ON_FOOT.
        assertEquals(10000L, only("samples"));
        assertEquals("PROBE", activity("samples", IN_VEHICLE, 0));
        TrackerService.running = true;
        assertEquals("ON_FOOT", activity("samples", ON_FOOT, 0));
        TrackerService.running = false;
        // Fifteen minutes on the main looper pass the 900,000 ms watch. After that, in-vehicle
        // starts nothing again and sampling returns to 180,000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertNull(activity("samples", IN_VEHICLE, 0));
        assertEquals(180000L, only("samples"));
    }

    @Test
    public void carBluetoothConnectAndDisconnect() throws Exception {
        // Stores the car's name and address; a connection from any other device starts nothing.
        host.call("setCarBt", Host.args("{\"map\":{\"name\":\"Corolla\",\"address\":\"" + CAR + "\"}}"));
        assertNull(bluetooth("CONNECTED", "66:77:88:99:AA:BB"));
        // The car's connection probes under its name and marks it connected. During a drive it
        // starts CAR instead, and disconnecting reports LEFT_CAR_BT and clears the flag.
        assertEquals("PROBE_CAR Corolla", bluetooth("CONNECTED", CAR));
        assertTrue(DriveStore.isCarConnected(host.app));
        TrackerService.running = true;
        assertEquals("CAR Corolla", bluetooth("CONNECTED", CAR));
        assertEquals("LEFT_CAR_BT", bluetooth("DISCONNECTED", CAR));
        assertTrue(!DriveStore.isCarConnected(host.app));
    }

    @Test
    public void remindersRearmTheSpotWhoseExitProbesOrProbeLater() throws Exception {
        ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
        Reminders.scheduleAt(-41.3, 174.8, host.app, "drive ended");
        Reminders.schedule(host.app, "no drive");
        // With auto off, neither reminder registers a geofence or sets an alarm.
        assertTrue(LocationClient.registrations.isEmpty() && alarms.getScheduledAlarms().isEmpty());
        auto(true);
        Reminders.scheduleAt(-41.3, 174.8, host.app, "drive ended");
        Reminders.schedule(host.app, "no drive");
        assertEquals("[-41.3, 174.8, 150.0]", Arrays.toString((double[]) only("geofence")));
        // A geofence intent without the transition extra starts nothing. With the extra, it probes
        // and sets fenceStart.
        assertNull(deliver("geofence", new Intent()));
        assertEquals("PROBE", deliver("geofence", new Intent().putExtra("com.google.android.location.intent.extra.transition", 2)));
        assertTrue(DriveStore.prefs(host.app).getBoolean("fenceStart", false));
        // Firing the alarm that schedule set starts a probe, and cancel then removes it.
        alarms.peekNextScheduledAlarm().operation.send();
        assertEquals("PROBE", started());
        ProbeAlarms.cancel(host.app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    void auto(boolean on) throws Exception {
        host.call("setAuto", Host.args("{\"on\":" + on + "}"));
    }

    /**
     * Asserts there is exactly one registration of the kind and returns the value recorded with
     * it, such as a geofence's double array or a sampling interval.
     */
    static Object only(String kind) {
        assertEquals(1, LocationClient.registered(kind).size());
        return LocationClient.registered(kind).values().iterator().next();
    }

    /** The next service start: action without "nz.garraren.", and car. */
    String started() {
        Intent intent = shadowOf(host.app).getNextStartedService();
        // Takes one start off the queue and gives null when none is queued.
        return intent == null ? null : intent.getAction().substring(12) + (intent.hasExtra("car") ? " " + intent.getStringExtra("car") : "");
    }

    /** Play services sending the registered intents of a kind. */
    String deliver(String kind, Intent fillIn) throws Exception {
        for (PendingIntent intent : new ArrayList<>(LocationClient.registered(kind).keySet())) intent.send(host.app, 0, fillIn);
        // Only the main looper is idled, not Host.settle, so the start stays queued for started()
        // to read rather than being run.
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** Play services' bytes of an ActivityResult with one event, or with only a count of events. */
    String activity(String kind, int... event) throws Exception {
        Parcel parcel = Parcel.obtain();
        if (event.length == 1) parcel.writeInt(event[0]);
        else new ActivityResult(Arrays.asList(new ActivityEvent(event[0], event[1], 0))).writeToParcel(parcel, 0);
        return deliver(kind, new Intent().putExtra(kind.equals("samples") ? "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT"
                : "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT", parcel.marshall()));
    }

    String bluetooth(String state, String address) {
        host.app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_" + state).putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address)));
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** Moves the default time zone so that it is half past the hour now. */
    static void at(int hour) {
        long day = 86400000L;
        // Local time is UTC plus the offset, so the offset is the target time of day minus the
        // current UTC time of day, kept between 0 and one day by the double modulo. At 10:00 UTC
        // with hour 23, it is 13.5 h.
        long offset = ((hour * 3600000L + 1800000L - ShadowSystem.currentTimeMillis()) % day + day) % day;
        // Offsets over half a day become negative: 13.5 h becomes -10.5 h, which still reads
        // 23:30, on the day before.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }
}
