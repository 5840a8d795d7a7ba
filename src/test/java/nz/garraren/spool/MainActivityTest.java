/*
 * Checks that "settings" replies with a one-element list holding a map of exactly these keys in
 * this order, with quietStart at -1. It also checks that an unknown method replies null.
 */
package nz.garraren.spool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void answersSettingsAndNotImplemented() throws Exception {
        Host host = new Host();
        Map<?, ?> settings = (Map<?, ?>) ((List<?>) host.call("settings", null)).get(0);
        // Comparing as lists makes the key order part of the check.
        assertEquals(Arrays.asList("auto", "quietStart", "quietEnd", "recording", "keepAwake", "mph", "hideTop",
                "cameras", "batteryFree"), Arrays.asList(settings.keySet().toArray()));
        assertEquals(-1, settings.get("quietStart"));
        assertNull(host.call("noSuchMethod", null));
    }
}
