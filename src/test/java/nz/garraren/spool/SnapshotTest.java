/*
 * Tests the "mapSnapshot" channel call. Its reply is a list headed either by the path of a PNG
 * file or by an error code, and the call must leave no pending snapshot or snapshotter behind.
 */
package nz.garraren.spool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelCall;
import unnamed.ResultWrapper;

@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {
    /**
     * The style value is itself a JSON string with a leading space. The w and h values are scaled
     * by the ratio of 1.5.
     */
    static final String ARGS = "{\"style\":\" {\\\"version\\\":8}\",\"lat\":-41.3,\"lon\":174.8,\"zoom\":12,\"w\":200,\"h\":100,\"ratio\":1.5}";

    @Test
    public void answersPngOfTheAskedSize() throws Exception {
        Host host = new Host();
        Bitmap png = BitmapFactory.decodeFile((String) ((List<?>) host.call("mapSnapshot", Host.args(ARGS))).get(0));
        // 200 × 1.5 = 300 and 100 × 1.5 = 150 pixels.
        assertEquals(300, png.getWidth());
        assertEquals(150, png.getHeight());
        assertNull(host.activity.pendingSnapshot);
        assertNull(host.activity.snapshotter);
    }

    @Test
    public void secondCallCancelsFirst() throws Exception {
        Host host = new Host();
        List<Object> first = new ArrayList<>();
        // Calling the channel directly keeps the first reply pending in the list while the second
        // call runs.
        host.activity.channel.onMethodCall(new ChannelCall("mapSnapshot", Host.args(ARGS)), new ResultWrapper(first::add));
        List<?> second = (List<?>) host.call("mapSnapshot", Host.args(ARGS));
        // The first caller gets one error reply: code "cancelled", message "replaced", no details.
        assertEquals(Arrays.asList(Arrays.asList("cancelled", "replaced", null)), first);
        assertEquals(300, BitmapFactory.decodeFile((String) second.get(0)).getWidth());
    }

    @Test
    public void missingArgumentOrEmptySizeIsSnapError() throws Exception {
        Host host = new Host();
        assertEquals("snap", ((List<?>) host.call("mapSnapshot", Host.args("{\"style\":\"asset://x.json\"}"))).get(0));
        assertEquals("snap", ((List<?>) host.call("mapSnapshot", Host.args(ARGS.replace("\"w\":200", "\"w\":0")))).get(0));
        assertNull(host.activity.pendingSnapshot);
    }
}
