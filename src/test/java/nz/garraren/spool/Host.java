/*
 * call sends channel calls and waits for the reply. settle drains the main looper and turns queued
 * service starts into real service lifecycles. fix moves the clock and reports a GPS location, and
 * args converts JSON into the codec's types. The services map keeps one controller per service
 * class, so repeated starts reach the same instance until it stops itself.
 */
package nz.garraren.spool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ChannelCall;
import unnamed.ResultWrapper;

/** Does the host's part under Robolectric: the Flutter engine's channel calls, Android's service starts, the GPS. */
public final class Host {
    /**
     * Tests grant these when they need location, motion, notifications and Bluetooth; without
     * them, the code under test takes its denied paths.
     */
    public static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACTIVITY_RECOGNITION",
            "android.permission.POST_NOTIFICATIONS", "android.permission.BLUETOOTH_CONNECT"};

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() takes the activity through create, start and resume before any test makes a call.
     */
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Incremented on every start, so each onStartCommand gets a new id counting up from 1.
     */
    private int startId;

    /** Sends a channel call as the Flutter UI would, and answers the engine's reply. */
    public Object call(String method, Map<String, Object> args) throws Exception {
        List<Object> replies = new ArrayList<>();
        activity.channel.onMethodCall(new ChannelCall(method, args), new ResultWrapper(replies::add));
        settle();
        // a reply from another thread (placeName) comes within 5 s
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(50);
            settle();
        }
        // Returns the marker (no reply) instead of throwing, so a missing reply fails the caller's
        // assertion.
        return replies.isEmpty() ? "(no reply)" : replies.get(0);
    }

    /** Runs the main looper's due work and starts what was sent to services, until nothing is left. */
    public void settle() {
        Intent intent;
        // Each start can post more looper work or start further services, so the loop repeats
        // until a pass starts nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedService();
            if (intent != null) start(intent);
            for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> controller = it.next();
                // A service that called stopSelf is destroyed and dropped, so its next start
                // builds a new instance.
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    controller.destroy();
                    it.remove();
                }
            }
        } while (intent != null);
    }

    @SuppressWarnings("unchecked")
    public Service start(Intent intent) {
        Class<? extends Service> type;
        try {
            type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends Service> controller = services.get(type);
        // Only the first start creates the service; later starts reuse it, as Android delivers
        // repeated starts to a running service.
        if (controller == null) {
            controller = Robolectric.buildService(type, intent).create();
            services.put(type, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
        return controller.get();
    }

    /** The clock moves to the fix's time, then the GPS reports it. */
    public void fix(long atMs, double lat, double lon, float speed, float accuracy) {
        long now = System.currentTimeMillis();
        // Only a future time moves the clock, and any looper work that falls due on the way runs.
        // A past time is reported at the current clock.
        if (atMs > now) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(atMs - now));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Both the wall time and the elapsed realtime come from the clock after the move, so the
        // location looks fresh to the code under test.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        settle();
    }

    /** Waits up to 10 s for started services to stop, as background work finishes. */
    public void awaitServices() throws InterruptedException {
        // Polls up to 200 times at 50 ms; services still running after that stay in the map.
        for (int i = 0; i < 200 && !services.isEmpty(); i++) {
            Thread.sleep(50);
            settle();
        }
    }

    /** A JSON object as Flutter's codec hands it over: maps, lists, Integer or Double numbers. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> args(String json) throws JSONException {
        return (Map<String, Object>) plain(new JSONObject(json));
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Nested objects and arrays are converted recursively.
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        // A Long is narrowed with intValue, so whole numbers arrive as Integer. JSONObject.NULL
        // becomes null, and doubles, strings and booleans pass through unchanged.
        if (value instanceof Long) return ((Long) value).intValue();
        return value == JSONObject.NULL ? null : value;
    }
}
