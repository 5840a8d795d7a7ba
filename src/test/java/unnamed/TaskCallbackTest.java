/*
 * Exercises TaskCallback, which pairs an int kind with a target object. Depending on the kind, it
 * routes onMessage, onReply, attachCompleter, onImageAvailable, onSuccess, onFailure, invoke,
 * apply and onComplete to that target. Each test builds small targets and checks what reached
 * them. These are lambdas cast to the needed interfaces, lists that collect values, and futures
 * completed through FutureCompleter.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.OrientationEventListener;

import com.google_mlkit_commons.GenericModelManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.LazyKt;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskCallbackTest {
    /**
     * Each call gives a fresh FutureCompleter over a new PendingFuture, and the tests read that
     * future's done and value.
     */
    private static FutureCompleter completer() {
        return new FutureCompleter(new PendingFuture());
    }

    private static Object reply(InstanceManager manager) {
        Object[] got = new Object[1];
        // Kind 0 answers the message [7] synchronously, so the reply has been captured by the time
        // onMessage returns.
        new TaskCallback(0, new ControlHost(new ControlHost.Registrar(manager))).onMessage(Arrays.asList(7L), r -> got[0] = r);
        return got[0];
    }

    @Test
    public void onMessage() {
        List<Long> removed = new ArrayList<>();
        // A manager that returns normally gives [null] and removes id 7. A ChannelError becomes
        // [code, message, details]. Any other exception becomes its simple class name, its
        // toString, and a line with its cause and stack trace.
        assertEquals(Arrays.asList((Object) null), reply((id, callback) -> removed.add(id)));
        assertEquals(Arrays.asList(7L), removed);
        assertEquals(Arrays.asList("c", "m", "d"), reply((id, callback) -> {
            throw new ChannelError("c", "m", "d");
        }));
        List<?> other = (List<?>) reply((id, callback) -> {
            throw new IllegalStateException("x", new Error("y"));
        });
        assertEquals(Arrays.asList("IllegalStateException", "java.lang.IllegalStateException: x"), other.subList(0, 2));
        assertTrue(((String) other.get(2)).startsWith("Cause: java.lang.Error: y, Stacktrace: java.lang.IllegalStateException: x"));
    }

    @Test
    public void onReply() throws Exception {
        List<Object> got = new ArrayList<>();
        // Kinds 4, 27, 28 and 0 each get the same three replies, so the results for the kind at
        // index i sit at 3i, 3i+1 and 3i+2.
        for (int kind : new int[] {4, 27, 28, 0}) {
            TaskCallback callback = new TaskCallback(kind,
                    (RemovalCallback & StrategyCallback & PigeonCallback) result -> got.add(((Result) result).value));
            callback.onReply(Arrays.asList("c", "m", "d"));
            callback.onReply(Arrays.asList((Object) null));
            callback.onReply(null);
        }
        // For each kind, a three-element reply fails with its code, message and details, and
        // [null] succeeds with Unit. A null reply fails with "channel-error" and a message naming
        // the channel listed here in the same order as the kinds.
        String[] channels = {"InstanceManager.remove", "AspectRatioStrategy.", "Camera.", "Camera2CameraControl."};
        for (int i = 0; i < 4; i++) {
            ChannelError error = (ChannelError) ((Result.Failure) got.get(3 * i)).exception;
            assertEquals("c m d", error.code + " " + error.errorMessage + " " + error.details);
            assertSame(Unit.INSTANCE, got.get(3 * i + 1));
            error = (ChannelError) ((Result.Failure) got.get(3 * i + 2)).exception;
            assertEquals("channel-error", error.code);
            assertTrue(error.errorMessage.contains(channels[i]));
        }
        List<Boolean> handled = new ArrayList<>();
        // Kind 18 reads "handled" from the JSON reply and passes it to the inner callback. A
        // missing key or a null reply counts as false.
        TaskCallback keyEvents = new TaskCallback(18, new TaskCallback(0, (KeyEventReply) handled::add));
        keyEvents.onReply(new JSONObject("{\"handled\":true}"));
        keyEvents.onReply(new JSONObject());
        keyEvents.onReply(null);
        assertEquals(Arrays.asList(true, false, false), handled);
    }

    @Test
    public void attachCompleter() throws Exception {
        Mapper[] handler = new Mapper[1];
        FutureCompleter job = completer();
        // Kind 0 registers a handler on the job. Invoking that handler with null completes the
        // future with Unit.
        new TaskCallback(0, (CoroutineJob) h -> handler[0] = h).attachCompleter(job);
        assertFalse(job.future.done);
        handler[0].invoke(null);
        assertSame(Unit.INSTANCE, job.future.value);

        // Shutdown: two cameras still releasing, and a second shutdown joining the first.
        OrientationWatcher watcher = new OrientationWatcher(new OrientationEventListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        });
        watcher.rotation = 90;
        watcher.callbacks.add(this);
        // Runnable::run executes callbacks inline, so every completion is visible at once.
        CameraRuntime runtime = new CameraRuntime(LazyKt.lazy(() -> watcher), Runnable::run);
        runtime.orientation.getValue();
        FutureCompleter front = completer(), back = completer(), first = completer(), second = completer();
        runtime.registry.cameras.put("0", () -> front.future);
        runtime.registry.cameras.put("1", () -> back.future);
        new TaskCallback(3, runtime).attachCompleter(first);
        new TaskCallback(3, runtime).attachCompleter(second);
        // Shutdown clears state at once: the monitor is stopped, the rotation is reset to -1, and
        // the orientation callbacks and cameras are dropped.
        assertFalse(runtime.monitor.running);
        assertEquals(-1, watcher.rotation);
        assertTrue(watcher.callbacks.isEmpty() && runtime.registry.cameras.isEmpty());
        front.set(null);
        // Both shutdowns complete only after every camera's release future has completed; front
        // alone is not enough.
        assertFalse(first.future.done || second.future.done);
        back.set(null);
        assertTrue(first.future.done && second.future.done);
        CameraRuntime idle = new CameraRuntime(LazyKt.lazy(() -> watcher), Runnable::run);
        FutureCompleter atOnce = completer();
        new TaskCallback(3, idle).attachCompleter(atOnce);
        // With no cameras, shutdown completes at once and never initialises the lazy orientation.
        assertTrue(atOnce.future.done);
        assertFalse(idle.orientation.isInitialized());

        FutureCompleter fetched = completer();
        CountDownLatch latch = new CountDownLatch(1);
        fetched.future.addListener(Runnable::run, latch::countDown);
        // Kind 1 runs the request's supplier on another thread and completes with its result, so
        // the value is that other thread.
        new TaskCallback(1, new FetchRequest("request", Thread::currentThread)).attachCompleter(fetched);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), fetched.future.value);
    }

    @Test
    public void onImageAvailable() {
        CaptureStage stage = new CaptureStage();
        TaskCallback capture = new TaskCallback(5, stage);
        ImageFrame image = new ImageFrame();
        capture.onImageAvailable(() -> image);
        capture.onImageAvailable(() -> null);
        // With no current request, an image is kept and a null image is ignored.
        assertEquals(Arrays.asList(image), stage.images);
        stage.currentRequest = new RequestId(3);
        IllegalStateException closed = new IllegalStateException();
        // With request 3 current, a null image and a throwing acquire each record a RequestError
        // with message "Failed to acquire latest image" and code 2. Only the thrown exception is
        // kept as the cause.
        capture.onImageAvailable(() -> null);
        capture.onImageAvailable(() -> {
            throw closed;
        });
        for (RequestError error : stage.errors) {
            assertEquals("3 Failed to acquire latest image 2", error.requestId + " " + error.failure.getMessage() + " " + error.failure.imageCaptureError);
        }
        assertEquals(Arrays.asList(null, closed), Arrays.asList(stage.errors.get(0).failure.getCause(), stage.errors.get(1).failure.getCause()));
        ImageStream stream = new ImageStream();
        // Kind 0 on an ImageStream counts the image and hands it on.
        new TaskCallback(0, stream).onImageAvailable(() -> image);
        assertEquals(1, stream.imageCount);
        assertEquals(Arrays.asList(image), stream.handled);
    }

    @Test
    public void onSuccess() {
        List<Object> got = new ArrayList<>();
        new TaskCallback(6, (ValueHandler) got::add).onSuccess("a");
        new TaskCallback(10, (ValueHandler) got::add).onSuccess("b");
        new TaskCallback(11, (ResultHandler) got::add).onSuccess("c");
        new TaskCallback(14, new Mapper(0, (Function1) got::add)).onSuccess("d");
        new TaskCallback(15, (ModelResult) got::add).onSuccess("e");
        new TaskCallback(16, (ModelResult) got::add).onSuccess("f");
        // Kinds 6, 10, 11 and 14 pass the value on, while kinds 15 and 16 complete with null.
        assertEquals(Arrays.asList("a", "b", "c", "d", null, null), got);
    }

    @Test
    public void onFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new TaskCallback(7, context).onFailure(new Exception("no permission"));
        // Kind 7 on a Context writes the failure message to the app log.
        assertTrue(Files.readString(DriveStore.logFile(context).toPath()).endsWith(" motion backup failed to arm: no permission\n"));
        List<Exception> got = new ArrayList<>();
        Exception e = new Exception();
        new TaskCallback(0, (GenericModelManager.CheckModelIsDownloadedCallback) got::add).onFailure(e);
        assertEquals(Arrays.asList(e), got);
    }

    @Test
    public void invoke() {
        IdResolver ids = new IdResolver();
        ids.instances.put(5L, "camera");
        // Kind 8 looks the id up in the resolver's instances.
        assertEquals("camera", new TaskCallback(8, ids).invoke(5L));
        List<Object> got = new ArrayList<>();
        // Kind 0 on a Function1 calls it and returns null.
        assertNull(new TaskCallback(0, (Function1) value -> {
            got.add(value);
            return null;
        }).invoke("step"));
        assertEquals(Arrays.asList("step"), got);
    }

    @Test
    public void apply() {
        PendingFuture future = new PendingFuture();
        // The identity Mapper returns the very same future.
        assertSame(future, new TaskCallback(0, new Mapper(0, (Function1) value -> value)).apply(future));
    }

    @Test
    public void onComplete() {
        Session session = new Session();
        new TaskCallback(0, session).onComplete();
        // onComplete resumes the session with Unit.
        assertSame(Unit.INSTANCE, session.resumedWith);
    }
}
