/*
 * Drives TrackerService through channel calls, TrackerLauncher actions and simulated fixes, then
 * checks what it leaves on disk. That means the current trip's .part file of point lines and its
 * .meta JSON, live.json in the live directory, the saved drive .json files and the app log. Time
 * only moves when idle() advances the main looper. Every helper that acts then calls
 * host.settle(), so queued work has run before the checks. Each test method gets its own Host, and
 * services still running are destroyed afterwards.
 */
package nz.garraren.spool;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import kotlin.io.FilesKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import unnamed.DriveStore;
import unnamed.TrackerLauncher;

@RunWith(RobolectricTestRunner.class)
public class TrackerServiceTest {
    final Host host = new Host();
    final File dir = DriveStore.drivesDir(host.app);

    @Before
    public void grant() {
        shadowOf(host.app).grantPermissions(Host.PERMISSIONS);
    }

    @After
    public void destroy() {
        host.services.values().forEach(controller -> controller.destroy());
    }

    @Test
    public void manualDriveIsRecordedThenSavedOnStop() throws Exception {
        host.call("startManual", null);
        assertNotNull(shadowOf(service()).getLastForegroundNotification());
        assertTrue(new JSONObject(FilesKt.readText(file(".meta"), StandardCharsets.UTF_8)).getBoolean("manual"));
        idle(60000);
        fix(-41, 10, 10);
        fix(-41.001, 20, 10);
        fix(-41.002, 5, 10);
        List<String> lines = lines();
        assertEquals(3, lines.size());
        // A point line is time, lat, lon, accuracy, speed and two empty fields. So fix(-41.001,
        // 20, 10) gives ",10.0,20.0,,".
        assertTrue(lines.get(1), lines.get(1).matches("\\d+,-41.001,174.0,10.0,20.0,,"));
        JSONObject live = live();
        assertTrue(live.getBoolean("active"));
        // Three fixes 0.001° of latitude apart cover about 2 × 111 m.
        assertEquals(222, live.getDouble("distM"), 1);
        // kmh follows the last fix, 5 m/s × 3.6 = 18. maxKmh follows the fastest, 20 m/s × 3.6 =
        // 72.
        assertEquals(18, live.getDouble("kmh"), 0.1);
        assertEquals(72, live.getDouble("maxKmh"), 0.1);
        assertEquals(0, live.getLong("stillMs"));
        host.call("stop", null);
        host.awaitServices();
        // After stop the saved drive is the only file left in the directory.
        assertEquals(1, dir.list().length);
        JSONObject drive = saved();
        assertEquals("stopped by you", drive.getString("reason"));
        assertEquals(222, drive.getDouble("distM"), 1);
        assertEquals(3, drive.getJSONArray("points").length());
        assertFalse(live().getBoolean("active"));
        assertTrue(host.services.isEmpty());
    }

    @Test
    public void stopConfirmCancelKeepsRecordingAndConfirmStops() throws Exception {
        host.call("startManual", null);
        confirm(BUTTON_NEGATIVE);
        // Cancel leaves the service with its trip. Confirming then ends it the same way the stop
        // call does.
        assertNotNull(service().tripId);
        confirm(BUTTON_POSITIVE);
        host.awaitServices();
        assertEquals("stopped by you", saved().getString("reason"));
    }

    @Test
    public void probeWindowsEndWithoutDrive() throws Exception {
        // The probe window is 3 min for PROBE and 6 min for PROBE_LONG. It is 15 min for
        // PROBE_CAR, or for a PROBE followed by CAR.
        probeEndsAfter(3, "PROBE", null);
        probeEndsAfter(6, "PROBE_LONG", null);
        probeEndsAfter(15, "PROBE_CAR", null);
        probeEndsAfter(15, "PROBE", "CAR");
    }

    @Test
    public void probeCommitsAt20Kmh() throws Exception {
        send("PROBE", null);
        // 5 m/s is 18 km/h, below the 20 km/h commit speed, so nothing is written. 6 m/s (21.6
        // km/h) commits, and only that fix is kept.
        fix(-41, 5, 10);
        assertEquals(0, lines().size());
        fix(-41.001, 6, 10);
        assertEquals(1, lines().size());
        assertFalse(live().getBoolean("probe"));
        // Three minutes is the PROBE window, so the committed trip no longer ends with it.
        idle(180000);
        assertNotNull(service().tripId);
    }

    @Test
    public void confirmCommitsAndFillsInGapsOf40To2000m() throws Exception {
        // Only the 500 m gap from the parked position lies inside 40–2000 m, so only it gets a
        // filled-in point.
        assertEquals(1, confirmedLines(0.00027)); // 30 m
        assertEquals(2, confirmedLines(0.0045)); // 500 m: one filled-in point, then the fix
        assertEquals(1, confirmedLines(0.0225)); // 2500 m
    }

    @Test
    public void onFootDropsOnlyAnUnnamedProbeAndCarNamesTheCar() throws Exception {
        send("PROBE", null);
        send("ON_FOOT", null);
        // An ON_FOOT with no car named drops the probe without saving anything.
        assertTrue(log().contains("no drive: phone says you're walking"));
        assertEquals(0, dir.list().length);
        send("PROBE", "Civic");
        send("ON_FOOT", null);
        // A probe that named a car survives ON_FOOT, and CAR replaces the car name in .meta.
        send("CAR", "Golf");
        assertEquals("Golf", new JSONObject(FilesKt.readText(file(".meta"), StandardCharsets.UTF_8)).getString("car"));
    }

    @Test
    public void standingStillEndsTheDriveSoonerOnceYouLeftTheCar() throws Exception {
        DriveStore.prefs(host.app).edit().putBoolean("carConnected", true).commit();
        // With the car connected, LEFT_CAR still needs 5 min of standing still. LEFT_CAR_BT ends
        // the drive after more than 55 s but within 70 s.
        assertEquals("stood still for 5 min", stillEnds("LEFT_CAR", 290000));
        assertEquals("you left the car", stillEnds("LEFT_CAR_BT", 55000));
        DriveStore.prefs(host.app).edit().putBoolean("carConnected", false).commit();
        // Without the car connected, plain LEFT_CAR ends the drive just as soon.
        assertEquals("you left the car", stillEnds("LEFT_CAR", 55000));
    }

    @Test
    public void resumesARecentPartAndSavesOlderOnesAsInterrupted() throws Exception {
        idle(600000);
        long now = ShadowSystem.currentTimeMillis();
        File old = new File(dir, "1.part");
        FilesKt.writeText(old, "1,-41.0,174.0,5.0,10.0,,\n", StandardCharsets.UTF_8);
        old.setLastModified(now - 300000);
        host.call("arm", null);
        // arm starts no service, yet the part last modified 5 min ago is still saved as an
        // interrupted drive.
        assertTrue(host.services.isEmpty());
        // The save happens asynchronously, so the test polls up to 100 × 50 ms for the part to
        // disappear.
        for (int i = 0; i < 100 && old.exists(); i++) Thread.sleep(50);
        assertEquals("recording was interrupted", saved().getString("reason"));
        // A fresh part with one unreadable line between two points. Resuming keeps the 2 good
        // points, which gives 0.001° ≈ 111 m and a top speed of 20 m/s = 72 km/h, and it takes
        // "manual" from the .meta.
        FilesKt.writeText(new File(dir, now + ".part"), now + ",-41.0,174.0,5.0,10.0,,\nbad\n" + now
                + ",-41.001,174.0,5.0,20.0,,\n", StandardCharsets.UTF_8);
        FilesKt.writeText(new File(dir, now + ".meta"), "{\"manual\":true}", StandardCharsets.UTF_8);
        host.start(new Intent(host.app, TrackerService.class));
        host.settle();
        assertTrue(log().contains("resumed after a restart (2 points kept)"));
        JSONObject live = live();
        assertEquals(111, live.getDouble("distM"), 1);
        assertEquals(72, live.getDouble("maxKmh"), 0.1);
        assertTrue(live.getBoolean("manual"));
    }

    @Test
    public void withoutLocationPermissionTheDriveEndsAtOnce() throws Exception {
        // The drive is saved at once with the permission reason.
        shadowOf(host.app).denyPermissions(Host.PERMISSIONS);
        host.call("startManual", null);
        host.awaitServices();
        assertEquals("no location permission", saved().getString("reason"));
    }

    /**
     * A fix at 18 km/h writes nothing. The service is checked 3 s before the window ends and again
     * 2 s after it.
     */
    void probeEndsAfter(int minutes, String action, String then) throws Exception {
        send(action, null);
        if (then != null) send(then, null);
        fix(-41, 5, 10);
        assertEquals(0, lines().size());
        idle(minutes * 60000L - 3000);
        assertTrue(TrackerService.running);
        idle(5000);
        assertFalse(TrackerService.running);
        assertTrue(log().contains("never reached 20 km/h in " + minutes + " min"));
        assertEquals(0, dir.list().length);
    }

    int confirmedLines(double gapDegrees) throws Exception {
        // The parked position lies gapDegrees due south of the fix, since both are at longitude
        // 174.0.
        DriveStore.prefs(host.app).edit().putString("parkedLat", String.valueOf(-41 - gapDegrees))
                .putString("parkedLon", "174.0").commit();
        send("PROBE", null);
        // 2 m/s stays under the commit speed, so only CONFIRM commits the trip. The lines are
        // counted before STOP saves it.
        fix(-41, 2, 100); // fill-in accuracy 50: 500 m is one step
        send("CONFIRM", null);
        int lines = lines().size();
        send("STOP", null);
        host.awaitServices();
        return lines;
    }

    String stillEnds(String action, long stillMs) throws Exception {
        send("START_MANUAL", null);
        fix(-41, 10, 10);
        // The trip must survive stillMs after the leave action and be ended 15 s later; the saved
        // drive's reason is returned.
        idle(1000);
        send(action, null);
        idle(stillMs);
        assertNotNull(service().tripId);
        idle(15000);
        host.awaitServices();
        return saved().getString("reason");
    }

    void send(String action, String car) {
        TrackerLauncher.send(host.app, "nz.garraren." + action, car);
        host.settle();
    }

    void fix(double lat, float speed, float accuracy) {
        host.fix(ShadowSystem.currentTimeMillis() + 1000, lat, 174.0, speed, accuracy);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.settle();
    }

    TrackerService service() {
        return (TrackerService) host.services.get(TrackerService.class).get();
    }

    void confirm(int button) {
        // Building StopConfirm shows the dialog whose button is clicked here. Either button
        // finishes the activity.
        StopConfirm activity = Robolectric.buildActivity(StopConfirm.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        host.settle();
        assertTrue(activity.isFinishing());
    }

    File file(String suffix) {
        // Files are named by the running service's trip id, so these helpers need a live service.
        return new File(dir, service().tripId + suffix);
    }

    List<String> lines() throws Exception {
        return Files.readAllLines(file(".part").toPath());
    }

    JSONObject live() throws Exception {
        return new JSONObject(FilesKt.readText(new File(DriveStore.liveDir(host.app), "live.json"), StandardCharsets.UTF_8));
    }

    String log() throws Exception {
        return FilesKt.readText(DriveStore.logFile(host.app), StandardCharsets.UTF_8);
    }

    /** Takes the saved drive. */
    JSONObject saved() throws Exception {
        File file = dir.listFiles((d, name) -> name.endsWith(".json"))[0];
        JSONObject drive = new JSONObject(FilesKt.readText(file, StandardCharsets.UTF_8));
        // Deleting the file it read lets the next saved() call find the following drive.
        file.delete();
        return drive;
    }
}
