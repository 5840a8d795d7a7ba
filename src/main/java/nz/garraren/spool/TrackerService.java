/*
 * Runs a foreground location recorder that appends each drive's fixes to a "<id>.part" file, with
 * a "<id>.meta" JSON beside it and a live.json snapshot for other screens. onStartCommand handles
 * control actions. On a start or an Android restart it either resumes a part file changed in the
 * last 5 minutes or opens a new one, then requests fixes every second. Probe starts hold a fix
 * back until a confirm, car or manual action arrives. endDrive hands the part file to an upload
 * task, while endWithoutDrive deletes it. Both finish through stopRecording. The fields carry
 * state between these entry points and the callback objects that receive this service.
 */
package nz.garraren.spool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Compat;
import unnamed.DoneCallback;
import unnamed.WidgetUpdater;
import unnamed.ChannelHelper;
import unnamed.LatLon;
import unnamed.ForegroundCompat;
import unnamed.UploadTask;
import unnamed.FileAgeComparator;
import unnamed.TrackFiles;
import unnamed.NotificationAction;
import unnamed.Prompts;
import unnamed.NotificationBuilder;
import unnamed.ProbeAlarms;
import unnamed.FusedClient;
import unnamed.StopTimeoutTask;
import unnamed.TrackPoint;
import unnamed.DriveStore;
import unnamed.FusedClients;
import unnamed.LocationCallbackTask;
import unnamed.ActiveDrives;
import unnamed.DriveFilter;
import unnamed.Reminders;

/** Foreground service that records a drive into a part file. */
public final class TrackerService extends Service {

    /**
     * Set while location updates run and cleared on stop or destroy. Being static and volatile
     * lets TransitionReceiver read it without a reference to the service.
     */
    public static volatile boolean running;

    public FusedClient fusedClient;
    /**
     * Bound to the main looper, which also delivers the location updates, so the stop timeout and
     * fix handling run on one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Non-null exactly while a recording is open. Most actions treat null as "nothing to do" and
     * stop the service, and it also names the part and meta files.
     */
    public String tripId;
    /**
     * Opened in append mode on the part file and closed and nulled by both end paths. Code that
     * writes through it must check for null.
     */
    public BufferedWriter writer;
    public double distanceM;
    /**
     * Taken from the first stored point when resuming, so a restart keeps the drive's real start.
     */
    public long startTime;
    /**
     * writeLiveJson reports stillMs as the time since the later of this and firstMovingTime.
     */
    public long lastMovingTime;
    public long lastFixTime;
    public long firstMovingTime;

    // the parked spot a route starting in the car is filled in from
    public LatLon parkedSpot;
    // a fix held back while probing, with its accuracy
    public Location pendingFix;
    public float pendingAccuracy, pendingSpeed;
    public Location previousFix;
    public Location lastFillLocation;

    public float parkedSpeed;
    public Location lastLocation;
    public float maxSpeed;

    // probe mode
    public boolean probeMode;
    /**
     * Fixed per start action: 180000 ms by default, 360000 for PROBE_LONG and 900000 for
     * PROBE_CAR. A CAR action raises it to at least 900000. endWithoutDrive shows it in minutes,
     * so 180000 / 60000 reads as "3 min".
     */
    public long probeWindowMs = 180000L;

    public String carName;                  // car named by the start intent or the meta file
    public boolean manual;                  // drive started by the user
    // car Bluetooth was connected when the drive started
    public boolean carBluetoothAtStart;
    public long lastCarCheckTime;
    public long leftCarTime;
    public long slowSince;
    public long lastWriteTime;
    public float lastBearing;

    /**
     * Creates the notification channel only on Android O and later, and only when ChannelHelper
     * finds none. buildNotification posts to the "drive" channel.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        fusedClient = FusedClients.create(this);
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ChannelHelper.getChannel(nm) == null) {
            Compat.prepareChannel();
            nm.createNotificationChannel(ChannelHelper.createChannel());
        }
    }

    /**
     * Every start first enters the foreground, because Android requires that after a
     * foreground-service start. Control actions then either change the open drive and return
     * early, or fall through to the start and resume path. START_STICKY asks Android to restart
     * the service with a null intent, and that restart lands in the resume path.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The location type applies only from Android Q onward. Older releases ignore it, so 0
            // is passed there.
            int fgsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0;
            try {
                Notification notification = buildNotification("Starting a drive\u2026");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ForegroundCompat.startWithTypeApi34(this, notification, fgsType);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ForegroundCompat.startWithTypeApi29(this, notification, fgsType);
                } else {
                    // Notification id 1 is the one stopForeground removes later.
                    startForeground(1, notification);
                }
            } catch (Exception e) {
                // record why the service could not start instead of crashing
                DriveStore.log(this, "could not start recording: " + e.getMessage());
                stopSelf();
                return START_NOT_STICKY;
            }

            String carHint = intent == null ? null : intent.getStringExtra("car");
            String action = intent == null ? null : intent.getAction();

            // A null action, as on a sticky restart, maps to "" and so reaches the default branch.
            switch (action != null ? action : "") {
                case "nz.garraren.CAR":
                    // A control action with no open drive has nothing to act on, so the service
                    // stops instead of lingering in the foreground.
                    if (tripId == null) { stopRecording(); return START_NOT_STICKY; }
                    if (carHint != null && !carHint.isEmpty() && !carHint.equals(carName) && tripId != null) {
                        carName = carHint;
                        writeMetaFile();
                    }
                    // A car hint makes a drive likely, so probing waits up to 15 min instead of
                    // ending at the shorter window.
                    if (probeMode) {
                        probeWindowMs = Math.max(probeWindowMs, 900000L);
                    }
                    return START_STICKY;
                case "nz.garraren.CONFIRM":
                    if (tripId == null) { stopRecording(); return START_NOT_STICKY; }
                    // Leaving probe mode before the flush lets the held fix be written as a
                    // recorded point instead of being held again.
                    if (probeMode) {
                        // phone confirms the car — now commit to recording
                        probeMode = false;
                        DriveStore.log(this, "drive confirmed: phone says in a vehicle");
                        flushPendingFix();
                    }
                    return START_STICKY;
                case "nz.garraren.STOP":
                    if (tripId != null) {
                        endDrive("stopped by you");
                        return START_NOT_STICKY;
                    }
                    stopRecording();
                    return START_NOT_STICKY;
                case "nz.garraren.LEFT_CAR":
                case "nz.garraren.LEFT_CAR_BT":
                    if (tripId == null) { stopRecording(); return START_NOT_STICKY; }
                    // Only the plain LEFT_CAR action is vetoed by a connected car. LEFT_CAR_BT
                    // always records the time of leaving.
                    if ("nz.garraren.LEFT_CAR".equals(action) && DriveStore.isCarConnected(this)) {
                        DriveStore.log(this, "on foot ignored: car Bluetooth still connected");
                        return START_STICKY;
                    }
                    leftCarTime = System.currentTimeMillis();
                    return START_STICKY;
                // Unlike the other actions this breaks out, so a manual start with no open drive
                // opens a new one below with manual set.
                case "nz.garraren.START_MANUAL":
                    manual = true;
                    if (probeMode) {
                        probeMode = false;
                        flushPendingFix();
                    }
                    if (tripId != null) { DriveStore.log(this, "drive switched to manual"); writeMetaFile(); }
                    break;
                case "nz.garraren.ON_FOOT":
                    if (tripId == null) { stopRecording(); return START_NOT_STICKY; }
                    // Only an unconfirmed probe with no car is dropped. A manual or car-named
                    // drive keeps recording while the phone reports walking.
                    if (probeMode && !manual && carName == null) {
                        endWithoutDrive("phone says you're walking");
                        return START_STICKY;
                    }
                    return START_STICKY;
                default:
                    // action null/unknown — a restart by Android or a plain start intent
                    break;
            }

            // Runs only when no drive is open, so a repeated start command never opens a second
            // part file.
            if (tripId == null) {
                String startAction = intent != null ? intent.getAction() : null;
                if (startAction == null) {
                    startAction = "restarted by Android";
                }
                // resume an in-progress part file after a restart; older parts are sent off
                // as interrupted recordings
                File dir = DriveStore.drivesDir(this);
                long now = System.currentTimeMillis();
                File[] parts = dir.listFiles(new DriveFilter(2));
                boolean resuming = false;
                if (parts != null) {
                    // The comparator decides which part the loop meets first. Only that first part
                    // younger than 300000 ms (5 min) is resumed.
                    Arrays.sort(parts, new FileAgeComparator(8));
                    for (File part : parts) {
                        // only one recent part is resumed
                        if (!resuming && now - part.lastModified() < 300000L) {
                            // The trip id is the file name without ".part", so the matching meta
                            // file can be found again.
                            tripId = StringsKt.removeSuffix(part.getName(), ".part");
                            File metaFile = new File(part.getParentFile(), tripId + ".meta");
                            try {
                                JSONObject meta = new JSONObject(FilesKt.readText(metaFile, StandardCharsets.UTF_8));
                                manual = meta.optBoolean("manual");
                                String car = meta.optString("car");
                                if (car.length() == 0) {
                                    car = null;
                                }
                                carName = car;
                            } catch (Exception e) {
                                // A missing or unreadable meta file resumes the drive as
                                // automatic. carName keeps whatever it held before.
                                manual = false;
                            }
                            // The stored points rebuild start time, moving time, distance and top
                            // speed, because fields do not survive a process restart.
                            List<TrackPoint> existing = TrackFiles.readPoints(part);
                            TrackPoint first = CollectionsKt.firstOrNull(existing);
                            startTime = first != null ? first.time : System.currentTimeMillis();
                            // Both start at now. The backward scan below then pulls lastMovingTime
                            // back to the newest point faster than 2.5. For example, last such
                            // point at t=1000 and now 5000 gives 1000.
                            lastMovingTime = lastFixTime = System.currentTimeMillis();
                            // a drive that was already moving must not look stopped
                            TrackPoint lastMoving = null;
                            ListIterator<TrackPoint> backwards = existing.listIterator(existing.size());
                            while (backwards.hasPrevious()) {
                                TrackPoint p = backwards.previous();
                                if (p.speed > 2.5F) {
                                    lastMoving = p;
                                    break;
                                }
                            }
                            if (lastMoving != null)
                                lastMovingTime = Math.min(lastMovingTime, lastMoving.time);
                            firstMovingTime = lastMovingTime;
                            previousFix = null;
                            // previousFix is cleared, so the callback does not measure a jump from
                            // a stale fix. The distance already covered comes from the file
                            // instead.
                            distanceM = TrackFiles.distance(existing);
                            Float recorded = null;
                            Iterator<TrackPoint> points = existing.iterator();
                            if (points.hasNext()) {
                                float top = points.next().speed;
                                while (points.hasNext()) {
                                    top = Math.max(top, points.next().speed);
                                }
                                recorded = top;
                            }
                            // The maximum speed over all stored points. An empty file leaves
                            // recorded null, which gives 0.
                            maxSpeed = recorded != null ? recorded : 0;
                            // Append mode keeps the points already written.
                            writer = new BufferedWriter(new FileWriter(part, true));
                            DriveStore.log(this, "drive " + tripId + " resumed after a restart (" + existing.size() + " points kept)");
                            resuming = true;
                        } else {
                            // Every part that is not resumed goes to an upload, including a second
                            // recent one once resuming is already true.
                            new Thread(new UploadTask(getApplicationContext(),
                                    part, "recording was interrupted", null, 2)).start();
                        }
                    }
                }
                // A RESUME with no recent part must not start a new drive.
                if (!resuming && startAction.equals("nz.garraren.RESUME")) {
                    // nothing to resume — just exit
                    stopRecording();
                } else {
                    if (!resuming) {
                        // The start time in milliseconds becomes the trip id and the file name,
                        // e.g. "1700000000000.part".
                        tripId = String.valueOf(now);
                        startTime = now;
                        lastMovingTime = now;
                        lastFixTime = now;
                        firstMovingTime = now;
                        previousFix = null;
                        pendingFix = null;
                        // Kept so later checks can tell the car's own Bluetooth from another
                        // vehicle. endDrive and fillInFromParkedSpot both read it.
                        carBluetoothAtStart = DriveStore.isCarConnected(this);
                        // in a borrowed car the parked car is not ours — no spot
                        parkedSpot = getSharedPreferences("spool", MODE_PRIVATE)
                                .getBoolean("parkedOwn", true)
                                ? DriveStore.loadParkedSpot(this) : null;
                        // Clears a flag another component reads, once for each new drive.
                        getSharedPreferences("spool", MODE_PRIVATE).edit().putBoolean("fenceStart", false).apply();
                        distanceM = 0;
                        maxSpeed = 0;
                        lastLocation = null;
                        lastFillLocation = null;
                        parkedSpeed = 0;
                        maxAccuracy = 999.0F;
                        manual = startAction.equals("nz.garraren.START_MANUAL");
                        probeMode = startAction.equals("nz.garraren.PROBE")
                                || startAction.equals("nz.garraren.PROBE_LONG")
                                || startAction.equals("nz.garraren.PROBE_CAR");
                        probeWindowMs = startAction.equals("nz.garraren.PROBE_LONG") ? 360000L
                                : startAction.equals("nz.garraren.PROBE_CAR") ? 900000L
                                : 180000L;
                        carName = null;
                        // Written before the part file opens, so the meta file exists whenever the
                        // part does. Resume reads manual and car from it.
                        writeMetaFile();
                        writer = new BufferedWriter(new FileWriter(
                                new File(dir, tripId + ".part"), true));
                        DriveStore.log(this, probeMode
                                ? "checking for a drive (" + tripId + ")"
                                : "drive " + tripId + " started (" + (manual ? "manual" : "auto") + ")");
                    }

                    // --- begin recording points ---
                    running = true;
                    // High-accuracy fixes at a 1000 ms interval. The request waits for an accurate
                    // first fix before delivering.
                    LocationRequest request = new LocationRequest.Builder(
                            Priority.PRIORITY_HIGH_ACCURACY, 1000L)
                            .setWaitForAccurateLocation(true).build();
                    boolean requested = true;
                    try {
                        fusedClient.requestUpdates(request, locationCallback, Looper.getMainLooper());
                    } catch (SecurityException e) {
                        DriveStore.log(this, "no location permission: " + e.getMessage());
                        // Without permission no fix can arrive. endDrive closes the just-opened
                        // drive and stops the service.
                        endDrive("no location permission");
                        requested = false;
                    }
                    if (requested) {
                        // Removing first keeps exactly one pending stop-timeout task when start
                        // commands repeat.
                        handler.removeCallbacks(stopTimeoutRunnable);
                        handler.postDelayed(stopTimeoutRunnable, 5000L);
                        writeLiveJson(0);   // write the live state at once
                        WidgetUpdater.update(this);
                    }
                }
                // Applied after a fresh or resumed start, so the car name from the start intent
                // reaches the new meta file.
                if (carHint != null && !carHint.isEmpty() && !carHint.equals(carName) && tripId != null) {
                    carName = carHint;
                    writeMetaFile();
                }
            }
            return START_STICKY;
        } catch (IOException | JSONException e) {
            // Lets IOException and JSONException from file and JSON work leave this override,
            // whose signature declares neither.
            throw sneakyThrow(e);
        }
    }

    /**
     * Receives fixes on the main looper and holds this service, so it can reach the writer and
     * recording fields.
     */
    public final LocationCallbackTask locationCallback = new LocationCallbackTask(1, this);

    public final StopTimeoutTask stopTimeoutRunnable = new StopTimeoutTask(10, this);

    public long lastFix;

    public float minAccuracy = 99.0F;

    public float maxAccuracy = 999.0F;

    /**
     * Mirrors the end paths: stop updates and the timeout, close the part file and clear running.
     * Neither the part file nor the meta file is deleted, so a later start can resume them.
     */
    @Override
    public final void onDestroy() {
        fusedClient.removeUpdates(locationCallback);
        handler.removeCallbacks(stopTimeoutRunnable);
        try { if (writer != null) writer.close(); } catch (Exception ignored) {}
        ActiveDrives.clear();
        running = false;
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    /**
     * Tapping opens MainActivity. The Stop action reaches StopConfirm rather than the service.
     * Request codes 0 and 1 keep the two PendingIntents distinct.
     */
    public final Notification buildNotification(String text) {
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // stopping goes through a confirmation screen
        PendingIntent stop = PendingIntent.getActivity(this, 1,
                new Intent(this, StopConfirm.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(this, "drive");
        builder.notification.icon = R.drawable.ic_notification;
        // The title follows probeMode, so a rebuilt notification shows whether the drive is still
        // unconfirmed.
        builder.contentTitle = NotificationBuilder.limitLength(probeMode
                ? "Spool is checking for a drive" : "Spool is recording a drive");
        builder.contentText = NotificationBuilder.limitLength(text);
        // An ongoing flag makes the notification stick. The only-alert-once flag keeps later
        // updates from sounding again.
        builder.addFlag(Notification.FLAG_ONGOING_EVENT);
        builder.addFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        builder.contentIntent = open;
        builder.actions.add(new NotificationAction(0, "Stop drive", stop));
        return builder.build();
    }

    /** Writes points from the parked spot up to the first fix, when the gap is plausible. */
    public final void fillInFromParkedSpot(LatLon spot, Location location, float accuracy) throws IOException {
        // Clearing the spot first means a spot is filled in at most once, even when the checks
        // below return early.
        parkedSpot = null;
        // When a car Bluetooth address is set but the car was not connected at the start or now,
        // the drive is in another vehicle. Its parked spot does not belong to this route.
        if (DriveStore.carBluetoothAddress(this).length() > 0 && !carBluetoothAtStart && !DriveStore.isCarConnected(this)) {
            DriveStore.log(this, "no fill-in: car Bluetooth not connected (another vehicle)");
            return;
        }
        float[] results = new float[1];
        double spotLat = ((Number) spot.first).doubleValue();
        double spotLon = ((Number) spot.second).doubleValue();
        Location.distanceBetween(spotLat, spotLon, location.getLatitude(), location.getLongitude(), results);
        float gap = results[0];
        // Only gaps from 40 m to 2000 m are filled. A closer spot adds nothing, and a farther one
        // is not believed to be the same start.
        if (!(gap < 40.0F) && !(gap > 2000.0F)) {
            // Half the fix accuracy, at least 3 m. For example, accuracy 10 gives 5.
            float fillAccuracy = Math.max(accuracy / 2.0F, 3.0F);
            float span = gap / fillAccuracy;
            // With gap 500 and fillAccuracy 5, span is 100 and steps is 10. A span under 10 still
            // gives one step.
            int steps = Math.max(1, (int) (span / 10.0F));
            BufferedWriter out = writer;
            if (out != null) {
                for (int step = 0; step < steps; step++) {
                    // fraction runs 0, 1/steps … (steps-1)/steps, so the points go from the spot
                    // toward the fix and stop short of it. The fix itself is written by the
                    // callback.
                    double fraction = (double) step / steps;
                    double lat = (location.getLatitude() - spotLat) * fraction + spotLat;
                    double lon = (location.getLongitude() - spotLon) * fraction + spotLon;
                    // The timestamp is span seconds before the fix at fraction 0 and moves forward
                    // evenly. With span 100 and 10 steps, the points sit 100, 90 … 10 s before the
                    // fix.
                    out.write(location.getTime() - (long) (1000.0 * ((1.0 - fraction) * span)) + "," + lat + ","
                            + lon + "," + fillAccuracy + ",20.0,,\n");
                }
                out.flush();
            }
            // The gap counts toward distance even if no writer was open to receive the points.
            distanceM += gap;
            DriveStore.log(this, String.format("route starts at the parked spot (%.0f m filled in)", gap));
        }
    }

    /** Drops the current recording because it turned out not to be a drive. */
    public final void endWithoutDrive(String reason) {
        // The id is captured before tripId is cleared below, so the files can still be named
        // afterward.
        String id = tripId;
        if (id == null) {
            stopRecording();
            return;
        }
        LatLon spot = null;
        fusedClient.removeUpdates(locationCallback);
        handler.removeCallbacks(stopTimeoutRunnable);
        try { if (writer != null) writer.close(); } catch (Exception ignored) {}
        writer = null;
        tripId = null;
        probeMode = false;
        ActiveDrives.clear();
        // The part and meta files are deleted, so no upload or resume will see this probe.
        new File(DriveStore.drivesDir(this), id.concat(".part")).delete();
        new File(DriveStore.drivesDir(this), id.concat(".meta")).delete();
        // A null reason means the probe window ran out without reaching speed.
        DriveStore.log(this, "no drive: ".concat(reason == null
                ? "never reached 20 km/h in " + probeWindowMs / 60000L + " min" : reason));
        // Only an explicit reason, such as walking, starts a 15-minute watch. The "watchProbe"
        // preference suppresses this.
        if (reason != null && !getSharedPreferences("spool", MODE_PRIVATE).getBoolean("watchProbe", false)) {
            DriveStore.setWatchUntil(this, System.currentTimeMillis() + 900000L);
            Prompts.watchForCar(this, true);
            DriveStore.log(this, "watching for you getting in a car (15 min)");
        }
        // With a reason, the reminder goes to the parked car if one is stored. Otherwise it uses
        // the last fix, or no position at all.
        if (reason != null) {
            spot = DriveStore.loadParkedSpot(this);
        }
        if (spot != null) {
            Reminders.scheduleAt(((Number) spot.first).doubleValue(), ((Number) spot.second).doubleValue(),
                    this, "back at the car");
        } else {
            Location last = lastLocation;
            if (last != null) {
                Reminders.scheduleAt(last.getLatitude(), last.getLongitude(), this, "no drive");
            } else {
                Reminders.schedule(this, "no drive");
            }
        }
        stopRecording();
    }

    /** Writes out the fix held back while probing. */
    public final void flushPendingFix() throws IOException {
        Location location = pendingFix;
        if (location != null) {
            // Cleared before use, so a second flush, or a callback that reaches here again, cannot
            // replay the same fix.
            pendingFix = null;
            LatLon spot = parkedSpot;
            if (spot != null) {
                fillInFromParkedSpot(spot, location, pendingAccuracy);
            }
            locationCallback.onLocationChanged(location);
        }
    }

    /** Ends the drive and hands its part file to the upload task. */
    public final void endDrive(String reason) {
        String id = tripId;
        if (id == null) {
            stopRecording();
            return;
        }
        fusedClient.removeUpdates(locationCallback);
        handler.removeCallbacks(stopTimeoutRunnable);
        try { if (writer != null) writer.close(); } catch (Exception ignored) {}
        writer = null;
        tripId = null;
        ProbeAlarms.cancel(this);
        ActiveDrives.clear();
        DriveStore.log(this, "drive " + id + " ended: " + reason);
        // The spot counts as our own car's when no car Bluetooth address is set, or the car was
        // connected at the start or is now. The next drive's start reads this to decide whether to
        // load a parked spot.
        boolean parkedOwn = DriveStore.carBluetoothAddress(this).length() <= 0 || carBluetoothAtStart
                || DriveStore.isCarConnected(this);
        getSharedPreferences("spool", MODE_PRIVATE).edit().putBoolean("parkedOwn", parkedOwn).apply();
        Location last = lastLocation;
        if (last != null) {
            Reminders.scheduleAt(last.getLatitude(), last.getLongitude(), this, "drive ended");
        }
        File part = new File(DriveStore.drivesDir(this), id.concat(".part"));
        // The upload runs on its own thread, so file and network work stay off the main thread.
        // DoneCallback receives this service for when the upload finishes.
        DoneCallback done = new DoneCallback(14, this);
        new Thread(new UploadTask(getApplicationContext(), part, reason, done, 2)).start();
    }

    /**
     * The last step of every path that ends recording. Running is cleared first, so the live file
     * and widget both show the stopped state before the service leaves the foreground and stops.
     */
    public final void stopRecording() {
        running = false;
        writeLiveJson(0.0F);
        WidgetUpdater.update(this);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** Writes the current drive state to live.json through a temporary file. */
    public final void writeLiveJson(float speed) {
        try {
            // "active" follows tripId, so after an end path clears it the file shows only active
            // false and the update time.
            JSONObject live = new JSONObject().put("active", tripId != null)
                    .put("updated", System.currentTimeMillis());
            String id = tripId;
            if (id != null) {
                // Speeds are kept in m/s and converted to km/h, e.g. 25 m/s becomes 90.0.
                live.put("id", id).put("manual", manual).put("probe", probeMode).put("start", startTime)
                        .put("distM", distanceM).put("kmh", speed * 3.6).put("maxKmh", maxSpeed * 3.6)
                        .put("stillMs", System.currentTimeMillis() - Math.max(lastMovingTime, firstMovingTime));
                Location last = lastLocation;
                if (last != null) {
                    live.put("lat", last.getLatitude()).put("lon", last.getLongitude())
                            .put("acc", Float.valueOf(last.getAccuracy()));
                    // A bearing is written only above 1 m/s, where it can be relied on.
                    if (last.hasBearing() && last.getSpeed() > 1.0F) {
                        live.put("brg", Float.valueOf(last.getBearing()));
                    }
                    if (last.hasAltitude()) {
                        live.put("alt", last.getAltitude());
                    }
                }
            }
            // The snapshot goes to a temporary file and is then renamed, so readers never see half
            // a file. Write errors are ignored, so a failed snapshot never stops recording.
            try {
                File tmp = new File(DriveStore.liveDir(this), "live.json.tmp");
                FilesKt.writeText(tmp, live.toString(), StandardCharsets.UTF_8);
                tmp.renameTo(new File(DriveStore.liveDir(this), "live.json"));
            } catch (Exception ignored) {}
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Does nothing without an open trip. The "car" key is left out when there is no name, and
     * resume reads an absent key as null.
     */
    public final void writeMetaFile() throws IOException, JSONException {
        String id = tripId;
        if (id == null) {
            return;
        }
        JSONObject meta = new JSONObject().put("manual", manual).put("start", startTime);
        String car = carName;
        if (car != null) {
            meta.put("car", car);
        }
        File metaFile = new File(DriveStore.drivesDir(this), id.concat(".meta"));
        FilesKt.writeText(metaFile, meta.toString(), StandardCharsets.UTF_8);
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the checked exception is thrown as is. The declared
        // return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
