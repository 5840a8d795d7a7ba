/*
 * Tests live sharing against a real HTTP server on the loopback address. Each request the server
 * sees is queued as its path and body, and next() blocks on that queue until the wanted path
 * arrives. Settings go in through the "liveShare" and "liveLog" channel calls, which list a
 * refusing server before an accepting one. The static TrackerService.running flag is set by the
 * tests to mark a drive as under way, and it is cleared after each test.
 */
package nz.garraren.spool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

import unnamed.DriveStore;
import unnamed.LiveShare;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String url;
    private Host host;

    /** A server on this machine: "/no" refuses (500), "/ok" accepts; each request is kept as "path body". */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Length -1 sends the status with no body. The request is queued only after the
            // exchange is closed.
            exchange.sendResponseHeaders(path.equals("/no") ? 500 : 200, -1);
            exchange.close();
            requests.add(path + " " + body);
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        host = new Host();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The flag is static, so leaving it set would carry it into the next test.
        TrackerService.running = false;
    }

    /** The next request to path, waiting at most 5 s for each. */
    private JSONObject next(String path) throws Exception {
        String[] request;
        // Requests to other paths, such as the refused "/no" attempts, are dropped. If nothing
        // arrives within 5 s, poll returns null and the split throws, failing the test.
        do request = requests.poll(5, TimeUnit.SECONDS).split(" ", 2); while (!request[0].equals(path));
        return new JSONObject(request[1]);
    }

    private void share(String settings) throws Exception {
        host.call("liveShare", Host.args("{\"servers\":[\"" + url + "/no\",\"" + url + "/ok\"],\"key\":\"k\",\"token\":\"t\","
                + "\"homes\":[{\"lat\":-41.0,\"lon\":174.0}]," + settings + "}"));
    }

    private void fix(double lat) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(174.0);
        location.setSpeed(12.5f);
        LiveShare.onFix(host.app, location);
    }

    @Test
    public void sharesPositionsAwayFromHomeWithSpeedWhenAllowed() throws Exception {
        TrackerService.running = true;
        share("\"on\":true,\"speed\":false");
        fix(-41.004); // 445 m from home: hidden
        fix(-41.01);
        JSONObject position = next("/ok");
        assertEquals(-41.01, position.getDouble("lat"), 0);
        assertEquals("t", position.getString("token"));
        assertFalse(position.has("speed"));
        // While sharing is off, and while no drive is running, fixes must post nothing: the next
        // "/ok" request has to be the -41.004 fix.
        share("\"on\":false,\"hideM\":100.0");
        fix(-41.02); // sharing off
        share("\"on\":true,\"hideM\":100.0");
        TrackerService.running = false;
        fix(-41.03); // no drive
        TrackerService.running = true;
        // The same 445 m spot is now outside the 100 m radius, so it is shared. Speed is no longer
        // refused, so its 12.5 m/s is included.
        fix(-41.004);
        position = next("/ok");
        assertEquals(-41.004, position.getDouble("lat"), 0);
        assertEquals(12.5, position.getDouble("speed"), 0);
    }

    @Test
    public void sharesTheDrivesFixes() throws Exception {
        shadowOf(host.app).grantPermissions(Host.PERMISSIONS);
        share("\"on\":true");
        // startManual needs the location permission granted above. The drive's own fix, 1 s later,
        // is then shared.
        host.call("startManual", Host.args("{}"));
        host.fix(ShadowSystem.currentTimeMillis() + 1000, -41.2, 174.7, 15, 5);
        JSONObject position = next("/ok");
        assertEquals(-41.2, position.getDouble("lat"), 0);
        assertEquals("k", position.getString("key"));
        host.call("stop", Host.args("{}"));
        host.awaitServices();
    }

    @Test
    public void postsNewLogLinesEvery20Seconds() throws Exception {
        host.call("liveLog", Host.args("{\"servers\":[\"" + url + "/no\"],\"key\":\"k\"}"));
        DriveStore.log(host.app, "first");
        // Moving the main looper's clock on by 20 s runs the next timed post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(next("/no").getString("lines").contains("first"));
        host.call("liveLog", Host.args("{\"servers\":[\"" + url + "/ok\"],\"key\":\"k\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        JSONObject log = next("/ok");
        assertEquals("k", log.getString("key"));
        // The refused post did not use up "first": it is sent again to the accepting server, along
        // with the logged 500 from "/no".
        assertTrue(log.getString("lines").contains("first"));
        assertTrue(log.getString("lines").contains("/no answered 500"));
        DriveStore.log(host.app, "second");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        log = next("/ok");
        assertTrue(log.getString("lines").contains("second"));
        // Once accepted, lines are not sent again, so only lines logged since then appear.
        assertFalse(log.getString("lines").contains("first"));
    }
}
