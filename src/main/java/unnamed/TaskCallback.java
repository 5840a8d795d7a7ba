/*
 * Routes many unrelated callback roles through one class. Each instance holds a kind number and a
 * target object, and every interface method switches on kind to choose how to cast the target and
 * what to forward to it. Task success and failure, channel replies and messages, image arrivals,
 * future completers and plain functions all enter here and hand off to the target's own logic. The
 * largest path is onMethodCall, which answers named calls from the Dart side of the app by reading
 * or writing preferences, starting system screens, requesting locations, drawing map snapshots,
 * saving images and driving the tracking service. Kind and target are fixed at construction, and
 * nothing checks that they match until the callback fires.
 */
package unnamed;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.WorkSource;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google_mlkit_commons.GenericModelManager;
import com.google_mlkit_commons.GenericModelManager$deleteModel$1;
import com.google_mlkit_commons.GenericModelManager$downloadModel$1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import nz.garraren.spool.ActivitySampleReceiver;
import nz.garraren.spool.FenceReceiver;
import nz.garraren.spool.MainActivity;
import nz.garraren.spool.TrackerService;
import nz.garraren.spool.TransitionReceiver;

import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.MapLibre;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.snapshotter.MapSnapshotter;

/**
 * Several interfaces are implemented at once, so one small object can be handed to any of these
 * listener slots. Each method reads kind to pick a branch, and that branch decides what target
 * must be.
 */
public final class TaskCallback implements CompleterResolver, ReplyListener, ImageAvailableListener, SuccessListener, FailureListener, ChannelMessageHandler, CompleteListener, Function1, CallHandler, FutureFunction {
    // Selects which of the wrapped callbacks this instance acts as.
    public final int kind;
    /**
     * The real type depends on kind and is recovered by a cast inside each branch. A target of the
     * wrong type is not noticed until the matching callback runs and the cast throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Callers pick kind to match the branch they need, for example 23 with a ResultSink for a
     * location reply, or 2 with a CameraRegistry for a deinit completer.
     */
    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 6 and 10 forward to a ValueHandler and kind 11 to a ResultHandler. Kinds 14 to 16
     * report to the model manager routines. Kind 23 and every kind not listed use a ResultSink.
     * For example, lastLocation below builds kind 23 and currentLocation builds kind 24, and both
     * end by passing the location to their ResultSink.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 6:
                ((ValueHandler) this.target).accept(obj);
                return;
            case 10:
                ((ValueHandler) this.target).accept(obj);
                return;
            case 11:
                ((ResultHandler) this.target).accept(obj);
                return;
            case 14:
                // The Mapper target and the raw task result are passed on together, so the
                // checked-model routine decides what obj means.
                GenericModelManager.onModelChecked((Mapper) this.target, obj);
                return;
            case 15:
                // Delete and download completions share the ModelResult target type but call
                // separate completion routines.
                GenericModelManager$deleteModel$1.onDeleted((ModelResult) this.target, obj);
                return;
            case 16:
                GenericModelManager$downloadModel$1.onDownloaded((ModelResult) this.target, obj);
                return;
            // This branch is written out separately but does the same as the default: the success
            // value goes straight into the sink.
            case 23: {
                ResultSink sink = (ResultSink) this.target;
                sink.accept(obj);
                return;
            }
            default: {
                ResultSink sink = (ResultSink) this.target;
                sink.accept(obj);
                return;
            }
        }
    }

    /**
     * Kind 8 looks up by id and requires obj to be a Long. Every other kind runs a Function1
     * and returns its result as Void.
     */
    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 8:
                // A null obj passes this cast unchanged. Any other non-Long value throws
                // ClassCastException before find runs.
                return ((IdResolver) this.target).find((Long) obj);
            default:
                // The wrapped function must return null or a Void. Any other non-null value makes
                // this cast throw.
                return (Void) ((Function1) this.target).invoke(obj);
        }
    }

    /**
     * Handles an incoming channel message that asks to drop an instance. The instance id is
     * removed from the host's instance manager, and a ReleaseCallback tied to the same host is
     * passed along. The reply is always a list: one null element on success, or three elements
     * describing the error.
     */
    @Override
    public void onMessage(Object message, MessageReply reply) {
        ControlHost controlHost = (ControlHost) this.target;
        // The message must be a List whose first element is a Long. This read sits outside the
        // try, so a badly shaped message throws here and no reply is sent.
        long instanceId = (Long) ((List) message).get(0);
        List result;
        try {
            controlHost.registrar.instanceManager.remove(instanceId, new ReleaseCallback(controlHost));
            // A one-element list holding null is the success form the other side expects.
            result = CollectionsKt.listOf((Object) null);
        } catch (Throwable th) {
            // A ChannelError already carries a code, message and details, so they are sent back
            // unchanged, in that order.
            if (th instanceof ChannelError) {
                ChannelError error = (ChannelError) th;
                result = CollectionsKt.listOf(new Object[]{error.code, error.errorMessage, error.details});
            } else {
                // Any other throwable is described by its simple class name and toString. The
                // third slot joins the cause and the full stack trace, so the other side still
                // receives the three-element error shape.
                result = CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                        "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
            }
        }
        reply.reply(result);
    }

    /**
     * Called when a new image is ready in the queue. Kind 5 feeds a capture stage. Every other
     * kind counts the arrival on an ImageStream and lets the stream handle the queue itself.
     */
    @Override
    public void onImageAvailable(ImageQueue imageQueue) {
        switch (this.kind) {
            // Takes only the latest image. A null image and an IllegalStateException both become a
            // failure for the current request, built with the same message and code 2. Only the
            // exception case attaches a cause.
            case 5: {
                CaptureStage captureStage = (CaptureStage) this.target;
                try {
                    ImageFrame image = imageQueue.acquireLatestImage();
                    StringBuilder builder = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
                    RequestId request = captureStage.currentRequest;
                    // The log line records the active request id, or null when there is none, and
                    // whether acquisition produced an image. This shows which request a missing
                    // frame belonged to.
                    CameraLog.debug("CaptureNode",
                            builder.append(request == null ? null : Integer.valueOf(request.id)).append(", image.isNull = ")
                                    .append(image == null).toString());
                    if (image != null) {
                        captureStage.onImage(image);
                    } else {
                        // With no image and no active request there is nobody to notify, so the
                        // event is dropped without an error.
                        RequestId current = captureStage.currentRequest;
                        if (current != null) {
                            int id = current.id;
                            CaptureFailure failure = new CaptureFailure("Failed to acquire latest image", 2, null);
                            captureStage.onRequestError(new RequestError(id, failure));
                        }
                    }
                } catch (IllegalStateException e) {
                    // The same null check as above applies, so an exception while no request is
                    // active is swallowed.
                    RequestId current = captureStage.currentRequest;
                    if (current != null) {
                        int id = current.id;
                        CaptureFailure failure = new CaptureFailure("Failed to acquire latest image", 2, e);
                        captureStage.onRequestError(new RequestError(id, failure));
                    }
                }
                return;
            }
            default: {
                // The count is raised under stream.lock, and handleImage is called after the lock
                // is released. The handler therefore never runs while holding that lock.
                ImageStream stream = (ImageStream) this.target;
                synchronized (stream.lock) {
                    stream.imageCount++;
                }
                stream.handleImage(imageQueue);
                return;
            }
        }
    }

    @Override
    public void onComplete() {
        ((Session) this.target).resume(Unit.INSTANCE);
    }

    /**
     * Links a future completer to the target and returns a label string that describes the future.
     * Kinds 0, 2 and 3 return fixed labels. The default label includes the request and the current
     * uptime in milliseconds, so repeated fetches of the same request get different labels.
     */
    @Override
    public Object attachCompleter(FutureCompleter completer) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((CoroutineJob) target).invokeOnCompletion(new Mapper(1, completer));
                return "Job.asListenableFuture";
            case 2: {
                // Case 3 creates this kind with the registry as target and passes it to
                // FutureAdapter.create. The completer stored here is therefore the one that
                // belongs to registry.deinitFuture. Writing it under registry.lock keeps it in
                // step with other code that uses the same lock.
                CameraRegistry registry = (CameraRegistry) target;
                synchronized (registry.lock) {
                    registry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
            case 3: {
                // Shuts the camera runtime down in three steps: stop the monitor, tear down the
                // orientation watcher, then release every registered camera. The completer is
                // settled only after the registry's deinit future finishes.
                CameraRuntime runtime = (CameraRuntime) target;
                runtime.monitor.stop();
                // Checking isInitialized first avoids calling getValue on a lazy that was never
                // used, which would create a watcher only to disable it.
                if (runtime.orientation.isInitialized()) {
                    OrientationWatcher watcher = (OrientationWatcher) runtime.orientation.getValue();
                    synchronized (watcher.lock) {
                        watcher.listener.disable();
                        watcher.callbacks.clear();
                        // Listener, callbacks and rotation are reset together under the watcher's
                        // lock, so other code that uses the same lock sees either the old state or
                        // the cleared one.
                        watcher.rotation = -1;
                    }
                }
                CameraRegistry registry = runtime.registry;
                PendingFuture deinitFuture;
                synchronized (registry.lock) {
                    // With no cameras, an existing deinit future is reused. If there is none, an
                    // already completed future stands in, so the listener added below fires right
                    // away.
                    boolean empty = registry.cameras.isEmpty();
                    deinitFuture = registry.deinitFuture;
                    if (empty) {
                        if (deinitFuture == null) {
                            deinitFuture = ImmediateFutures.COMPLETED;
                        }
                    } else {
                        // A deinit future is created only when none exists, so repeated shutdowns
                        // while cameras are still releasing all wait on the same future.
                        if (deinitFuture == null) {
                            deinitFuture = FutureAdapter.create(new TaskCallback(2, registry));
                            registry.deinitFuture = deinitFuture;
                        }
                        // Every camera is recorded in releasingCameras before any release starts.
                        // The listener for each release then refers to a camera that is already in
                        // that set.
                        registry.releasingCameras.addAll(registry.cameras.values());
                        for (CameraHandle camera : (Collection<CameraHandle>) registry.cameras.values()) {
                            PendingFuture released = camera.release();
                            TaskRunnable onReleased = new TaskRunnable(9, registry, camera);
                            // The direct executor runs each listener on whichever thread finishes
                            // that camera's release.
                            released.addListener(ExecutorPool.directExecutor(), onReleased);
                        }
                        // The map is cleared only after the loop, because removing entries while
                        // iterating over values() would break the iteration. A later shutdown then
                        // takes the empty branch.
                        registry.cameras.clear();
                    }
                }
                TaskRunnable onDeinit = new TaskRunnable(11, runtime, completer);
                // The completer reaches TaskRunnable kind 11 on the runtime's executor once the
                // deinit future completes. It does so even when that future was the immediate
                // completed one.
                deinitFuture.addListener(runtime.executor, onDeinit);
                return "CameraX shutdownInternal";
            }
            default: {
                FetchRequest request = (FetchRequest) target;
                // The fetch request and completer run later on the shared background executor, so
                // this method returns its label without waiting for the fetch.
                ExecutorPool.backgroundExecutor().execute(new QueuedRunnable(4, request, completer));
                return request + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
        }
    }

    /**
     * Turns a channel reply into a Result for the stored callback. Kinds 4, 27, 28 and the default
     * share one pattern and differ only in callback type and the channel named in their error
     * text. Kind 18 instead reads a handled flag from a JSON reply.
     */
    @Override
    public void onReply(Object obj) {
        boolean handled = false;
        Object target = this.target;
        switch (this.kind) {
            case 4: {
                RemovalCallback callback = (RemovalCallback) target;
                if (obj instanceof List) {
                    List list = (List) obj;
                    // A list longer than one element is read as an error triple of code, message
                    // and details. For example, a reply of ["bad", "oops", "x"] becomes a Failure
                    // holding ChannelError("bad", "oops", "x"), while a reply of [null] has size 1
                    // and becomes success with Unit.
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        // The error is wrapped in Result.Failure and boxed, so the callback
                        // receives a failed Result rather than an exception.
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    // Anything that is not a List, including a null reply, is treated as the
                    // channel being unreachable. The result is an error with code "channel-error"
                    // and an empty details string.
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            case 18: {
                // The target here is another TaskCallback, and the KeyEventReply waiting for the
                // answer is that inner callback's own target.
                TaskCallback callback = (TaskCallback) target;
                if (obj != null) {
                    try {
                        // handled stays false when the reply is null or the JSON read fails. That
                        // failure is only logged, so the key event is always completed.
                        handled = ((JSONObject) obj).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((KeyEventReply) callback.target).complete(handled);
                return;
            }
            case 27: {
                StrategyCallback callback = (StrategyCallback) target;
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        // Same error-triple rule as kind 4, answering the aspect ratio strategy
                        // instance call.
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            case 28: {
                PigeonCallback callback = (PigeonCallback) target;
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        // Same error-triple rule, answering the camera instance call.
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            default: {
                PigeonCallback callback = (PigeonCallback) target;
                if (obj instanceof List) {
                    List list = (List) obj;
                    if (list.size() > 1) {
                        // Same error-triple rule for every remaining kind, answering the camera
                        // control instance call.
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                            "");
                    callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
        }
    }

    /**
     * Kind 7 turns a failed arming task into a log line that keeps only the exception message.
     * Every other kind passes the exception to the model manager's check-failed routine.
     */
    @Override
    public void onFailure(Exception e) {
        Object target = this.target;
        switch (this.kind) {
            case 7: {
                Context context = (Context) target;
                DriveStore.log(context, "motion backup failed to arm: " + e.getMessage());
                return;
            }
            default:
                GenericModelManager.onCheckFailed((GenericModelManager.CheckModelIsDownloadedCallback) target, e);
                return;
        }
    }

    /**
     * Answers named method calls from the Dart side for the main activity. Each handled branch
     * either answers methodResult exactly once or hands it to asynchronous work that answers
     * later. Names that match no branch fall through to notImplemented at the end.
     */
    @Override
    public void onMethodCall(ChannelCall methodCall, CallResult methodResult) throws PackageManager.NameNotFoundException {
        // The target must be the MainActivity. The activity is used for starting screens,
        // UI-thread work, system services and the snapshot state it holds.
        MainActivity mainActivity = (MainActivity) this.target;
        // The shared empty list stands in for list arguments the caller left out.
        EmptyList emptyList = EmptyList.INSTANCE;
        // Most preference, service and storage work in the branches below goes through the
        // application context.
        Context applicationContext = mainActivity.getApplicationContext();
        String method = methodCall.method;
        // Each hash case is followed by an equals check, so a different name that happens to share
        // the hash breaks out to notImplemented instead of running the wrong branch.
        switch (method.hashCode()) {
            case -2112427676:
                if (method.equals("appSettings")) {
                    Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
                    // Opens the system details screen for this package, then answers at once
                    // without waiting for the user.
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                    methodResult.success(null);
                    return;
                }
                break;
            case -2055584056:
                if (method.equals("startManual")) {
                    // Sends the manual-start action to the tracker with no extras.
                    TrackerLauncher.send(applicationContext, "nz.garraren.START_MANUAL", null);
                    methodResult.success(null);
                    return;
                }
                break;
            case -1775187712:
                if (method.equals("keepAwake")) {
                    // areEqual against TRUE means a missing, null or non-Boolean "on" argument
                    // counts as false. The other "on" flags below follow the same rule.
                    boolean on = Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE);
                    // Runs the KeepAwake runnable on the UI thread, whichever thread delivered the
                    // channel call.
                    mainActivity.runOnUiThread(new KeepAwake(on, mainActivity));
                    methodResult.success(null);
                    return;
                }
                break;
            case -1713964648:
                if (method.equals("installResult")) {
                    // Answers with whatever the install state last recorded, which may be null.
                    String lastResult = InstallState.lastResult;
                    methodResult.success(lastResult);
                    return;
                }
                break;
            case -1671558913:
                if (method.equals("refreshWidget")) {
                    // Redraws the widget from current state without changing any setting.
                    WidgetUpdater.update(applicationContext);
                    methodResult.success(null);
                    return;
                }
                break;
            case -1263203643:
                if (method.equals("openUrl")) {
                    Uri uri = Uri.parse((String) methodCall.argument("url"));
                    // FLAG_ACTIVITY_NEW_TASK lets the viewer open in its own task.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    methodResult.success(null);
                    return;
                }
                break;
            case -1096893209:
                if (method.equals("lowEnd")) {
                    // The Boolean from DeviceInfo is passed back as is.
                    Boolean lowEnd = DeviceInfo.isLowEnd(applicationContext);
                    methodResult.success(lowEnd);
                    return;
                }
                break;
            case -905805981:
                if (method.equals("setMph")) {
                    // The widget is refreshed right after storing, so it shows the new flag.
                    // setCameras below stores its flag without a refresh.
                    DriveStore.setMph(applicationContext, Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE));
                    WidgetUpdater.update(applicationContext);
                    methodResult.success(null);
                    return;
                }
                break;
            case -771937492:
                if (method.equals("setCameras")) {
                    DriveStore.setCameras(applicationContext, Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE));
                    methodResult.success(null);
                    return;
                }
                break;
            case -450248364:
                if (method.equals("askBattery")) {
                    Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
                    // Opens the system prompt asking to exempt this package from battery
                    // optimizations. The answer is sent before the user decides.
                    mainActivity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", uri));
                    methodResult.success(null);
                    return;
                }
                break;
            case -436855176:
                if (method.equals("terrainMode")) {
                    // The terrain mode string from DeviceInfo is passed back as is.
                    String terrainMode = DeviceInfo.terrainMode(applicationContext);
                    methodResult.success(terrainMode);
                    return;
                }
                break;
            case -408693263:
                if (method.equals("setHideTop")) {
                    // Stores the hide-top flag and refreshes the widget, as setMph does.
                    DriveStore.setHideTop(applicationContext, Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE));
                    WidgetUpdater.update(applicationContext);
                    methodResult.success(null);
                    return;
                }
                break;
            case -403061952:
                // Draws a map image at the given position, zoom, size and pixel ratio. Any
                // snapshot already running is cancelled and its pending call is failed before the
                // new one starts. Every exception, including one from a missing argument, is
                // answered as a "snap" error.
                if (method.equals("mapSnapshot")) {
                    try {
                        MapLibre.getInstance(applicationContext);
                        String style = (String) methodCall.argument("style");
                        SnapshotStyle snapshotStyle = new SnapshotStyle();
                        // Style text without leading whitespace, used to tell JSON from a URI.
                        CharSequence trimmed = "";
                        // Finds the first character that is not whitespace. A style such as "
                        // {...}" is then treated as inline JSON, and text that starts any other
                        // way, including all-whitespace text, as a URI.
                        int length = style.length();
                        for (int index = 0; index < length; index++) {
                            if (!CharsKt.isWhitespace(style.charAt(index))) {
                                trimmed = style.subSequence(index, style.length());
                                break;
                            }
                        }
                        if (StringsKt.startsWith(trimmed.toString(), "{", false)) {
                            // The original untrimmed style is stored. Trimming only decides which
                            // field receives it.
                            snapshotStyle.json = style;
                        } else {
                            snapshotStyle.uri = style;
                        }
                        // A missing numeric argument unboxes from null and throws, which the catch
                        // below reports as "snap".
                        double lat = ((Number) methodCall.argument("lat")).doubleValue();
                        double lon = ((Number) methodCall.argument("lon")).doubleValue();
                        LatLng latLng = new LatLng(lat, lon);
                        double zoom = ((Number) methodCall.argument("zoom")).doubleValue();
                        CameraPosition cameraPosition = new CameraPosition(latLng, zoom, -1.0d, -1.0d, null);
                        int width = ((Number) methodCall.argument("w")).intValue();
                        int height = ((Number) methodCall.argument("h")).intValue();
                        SnapshotOptions snapshotOptions = new SnapshotOptions(width, height);
                        snapshotOptions.style = snapshotStyle;
                        snapshotOptions.cameraPosition = cameraPosition;
                        // The ratio arrives as a double and is narrowed to float for the options.
                        snapshotOptions.pixelRatio = (float) ((Number) methodCall.argument("ratio")).doubleValue();
                        snapshotOptions.showLogo = false;
                        // The old snapshotter's callbacks are cleared before it is cancelled, so a
                        // late result from it cannot reach the activity or a replaced call.
                        MapSnapshotter previous = mainActivity.snapshotter;
                        if (previous != null) {
                            ThreadCheck.check("Mbgl-MapSnapshotter");
                            previous.callback = null;
                            previous.errorHandler = null;
                            previous.nativeCancel();
                        }
                        ResultWrapper pending = mainActivity.pendingSnapshot;
                        if (pending != null) {
                            // The earlier call is failed with "cancelled"/"replaced", so every
                            // snapshot request from the Dart side still gets exactly one answer.
                            pending.error("cancelled", "replaced", null);
                        }
                        // The result is kept on the activity so a later snapshot call can fail it.
                        // This cast and the ones below require methodResult to be a ResultWrapper.
                        mainActivity.pendingSnapshot = (ResultWrapper) methodResult;
                        SnapshotTask snapshotter = new SnapshotTask(Objects.requireNonNull(applicationContext), snapshotOptions);
                        SnapshotCallback onReady = new SnapshotCallback(mainActivity, (ResultWrapper) methodResult);
                        // The ready and error callbacks are separate objects but answer the same
                        // result.
                        SnapshotCallback onError = new SnapshotCallback(mainActivity, (ResultWrapper) methodResult);
                        // The snapshotter was just created, so its callback is normally still
                        // null. The guard stops a second start.
                        if (snapshotter.callback != null) {
                            throw new IllegalStateException("Snapshotter was already started");
                        }
                        ThreadCheck.check("Mbgl-MapSnapshotter");
                        snapshotter.callback = onReady;
                        snapshotter.errorHandler = onError;
                        snapshotter.nativeStart();
                        // Storing the running snapshotter lets the next call cancel it.
                        mainActivity.snapshotter = snapshotter;
                    } catch (Exception e) {
                        methodResult.error("snap", e.getMessage(), null);
                    }
                    return;
                }
                break;
            case -235799874:
                if (method.equals("setKeepAwake")) {
                    boolean on = Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE);
                    // Only stores the flag in the "spool" preferences. settings reads it back with
                    // a default of true.
                    applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).edit().putBoolean("keepAwake", on).apply();
                    methodResult.success(null);
                    return;
                }
                break;
            case -140429234:
                // Requests one fresh location through the location client. The success listener
                // runs on the main thread and passes the location to ResultSink variant 1, and
                // failures go to ResultFailure variant 1. A SecurityException thrown while setting
                // up is answered as null rather than as an error.
                if (method.equals("currentLocation")) {
                    try {
                        // The priority is checked before it is used in the query.
                        PriorityCheck.validate(102);
                        WorkSource workSource = new WorkSource((WorkSource) null);
                        LocationQuery locationQuery = new LocationQuery(30000L, 0, 102, 10000L, false, 0, workSource, null);
                        LocationClient client = LocationClients.forContext(applicationContext);
                        ApiCallBuilder builder = ApiCalls.builder();
                        builder.call = new LocationCall(11, locationQuery);
                        builder.methodKey = 2415;
                        PendingTask task = client.execute(0, builder.build());
                        // Kind 24 falls to the default branch of onSuccess, so the location
                        // reaches this ResultSink.
                        TaskCallback onLocation = new TaskCallback(24, new ResultSink((ResultWrapper) methodResult, 1));
                        task.addSuccessListener(CallbackExecutors.MAIN_THREAD, onLocation);
                        task.addMainFailureListener(new ResultFailure((ResultWrapper) methodResult, 1));
                        return;
                    } catch (SecurityException e) {
                        methodResult.success(null);
                        return;
                    }
                }
                break;
            case 96860:
                // Arms auto-detection only when it is enabled. When the tracker is not running and
                // drive files are present, it asks the tracker to resume. A failed resume is
                // logged, not reported, and the call always answers success.
                if (method.equals("arm")) {
                    if (DriveStore.isAutoEnabled(applicationContext)) {
                        AutoDetect.arm(applicationContext, "app opened");
                    }
                    if (!TrackerService.running) {
                        // listFiles returns null when the directory cannot be listed. Both null
                        // and an empty array skip the resume.
                        File[] files = DriveStore.drivesDir(applicationContext).listFiles(new DriveFilter(0));
                        if (files != null && files.length != 0) {
                            try {
                                TrackerLauncher.send(applicationContext, "nz.garraren.RESUME", null);
                            } catch (Exception e) {
                                DriveStore.log(applicationContext, "could not carry on the drive: " + e.getMessage());
                            }
                        }
                    }
                    methodResult.success(null);
                    return;
                }
                break;
            case 107332:
                if (method.equals("log")) {
                    String msg = (String) methodCall.argument("msg");
                    // A missing message is logged as an empty string rather than skipped.
                    DriveStore.log(applicationContext, msg == null ? "" : msg);
                    methodResult.success(null);
                    return;
                }
                break;
            case 3226745:
                if (method.equals("icon")) {
                    // Answers with the current icon name from IconNames.
                    String current = IconNames.current(applicationContext);
                    methodResult.success(current);
                    return;
                }
                break;
            case 3540994:
                if (method.equals("stop")) {
                    // Sends the stop action to the tracker with no extras. The call answers
                    // success right away.
                    TrackerLauncher.send(applicationContext, "nz.garraren.STOP", null);
                    methodResult.success(null);
                    return;
                }
                break;
            case 163601886:
                // Copies the file at "path" into the shared Pictures/Spool collection under a
                // timestamped PNG name. Devices before Android 10 get an "old" error, since
                // inserting with a relative_path column needs that level. Every other failure is
                // answered as "save".
                if (method.equals("saveImage")) {
                    try {
                        File file = new File((String) methodCall.argument("path"));
                        // The name follows the pattern spool-yyyyMMdd-HHmmss.png. Locale.US keeps
                        // the digits ASCII whatever the device language.
                        String displayName = "spool-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png";
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            methodResult.error("old", "Saving needs Android 10 or newer", null);
                            return;
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", displayName);
                        contentValues.put("mime_type", "image/png");
                        contentValues.put("relative_path", "Pictures/Spool");
                        Uri imageUri = applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // A null row or null stream throws here and is answered as a "save" error.
                        Objects.requireNonNull(imageUri);
                        OutputStream imageStream = applicationContext.getContentResolver().openOutputStream(imageUri);
                        Objects.requireNonNull(imageStream);
                        // Both streams are closed by try-with-resources whether the copy succeeds
                        // or fails.
                        try (OutputStream output = imageStream;
                                FileInputStream input = new FileInputStream(file)) {
                            // Copies in chunks of the Kotlin default buffer size, 8 KiB.
                            ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        } catch (IOException e) {
                            // A failed copy leaves no empty row in the gallery.
                            applicationContext.getContentResolver().delete(imageUri, null, null);
                            // Rethrowing lets the outer catch send the "save" error after the row
                            // is removed.
                            throw e;
                        }
                        methodResult.success(null);
                        return;
                    } catch (Exception e) {
                        methodResult.error("save", e.getMessage(), null);
                        return;
                    }
                }
                break;
            case 180592747:
                // Asks for the last known location. Success and failure listeners both run on the
                // main-thread executor. A SecurityException during setup is answered as null.
                if (method.equals("lastLocation")) {
                    try {
                        LocationClient client = LocationClients.forContext(applicationContext);
                        ApiCallBuilder builder = ApiCalls.builder();
                        builder.call = LocationCalls.LAST_LOCATION;
                        builder.methodKey = 2414;
                        PendingTask task = client.execute(0, builder.build());
                        // Kind 23 passes the location to ResultSink variant 0 in onSuccess.
                        TaskCallback onLocation = new TaskCallback(23, new ResultSink((ResultWrapper) methodResult, 0));
                        MainExecutor executor = CallbackExecutors.MAIN_THREAD;
                        task.addSuccessListener(executor, onLocation);
                        task.addFailureListener(executor, new ResultFailure((ResultWrapper) methodResult, 0));
                        return;
                    } catch (SecurityException e) {
                        methodResult.success(null);
                        return;
                    }
                }
                break;
            case 184271544:
                if (method.equals("liveLog")) {
                    Handler handler = LiveLog.handler;
                    // Missing servers become an empty list and a missing key an empty string
                    // before being stored.
                    List list = (List) methodCall.argument("servers");
                    if (list == null) {
                        list = emptyList;
                    }
                    String key = (String) methodCall.argument("key");
                    if (key == null) {
                        key = "";
                    }
                    // The servers are joined with newlines, so ["a", "b"] is stored as "a\nb".
                    applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).edit()
                            .putString("liveServers", TextUtils.join("\n", list))
                            .putString("liveKey", key).apply();
                    // The static flag lets only the first call in a process schedule the runner.
                    // Later calls only update the stored values.
                    if (!LiveLog.started) {
                        LiveLog.started = true;
                        Context appContext = applicationContext.getApplicationContext();
                        // The first run starts 20 seconds after this call, and the runner receives
                        // the application context rather than the activity.
                        LiveLog.handler.postDelayed(new LiveLogRunner(appContext, 0), 20000L);
                    }
                    methodResult.success(null);
                    return;
                }
                break;
            case 553440171:
                if (method.equals("canInstall")) {
                    // Before Android 8 this always answers true. From then on it asks the package
                    // manager whether this app may request installs.
                    methodResult.success(Boolean.valueOf(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || applicationContext.getPackageManager().canRequestPackageInstalls()));
                    return;
                }
                break;
            case 845132834:
                if (method.equals("powerSave")) {
                    // Answers whether the device is in power save mode right now.
                    methodResult.success(Boolean.valueOf(mainActivity.getSystemService(PowerManager.class).isPowerSaveMode()));
                    return;
                }
                break;
            case 997548627:
                // Passes the sharing setup to LiveShare. Missing lists become empty, missing key
                // and token become empty strings, and hideM defaults to 500.0. Unlike "on", which
                // is false unless exactly true, "speed" is true unless exactly false.
                if (method.equals("liveShare")) {
                    List servers = (List) methodCall.argument("servers");
                    if (servers == null) {
                        servers = emptyList;
                    }
                    String key = (String) methodCall.argument("key");
                    if (key == null) {
                        key = "";
                    }
                    String token = (String) methodCall.argument("token");
                    if (token == null) {
                        token = "";
                    }
                    boolean on = Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE);
                    List homes = (List) methodCall.argument("homes");
                    if (homes == null) {
                        homes = emptyList;
                    }
                    Double hideM = (Double) methodCall.argument("hideM");
                    LiveShare.configure(applicationContext, servers, key, token, on, homes, hideM != null ? hideM.doubleValue() : 500.0d,
                            !Intrinsics.areEqual(methodCall.argument("speed"), Boolean.FALSE));
                    methodResult.success(null);
                    return;
                }
                break;
            case 1251087339:
                // Lists bonded devices as maps with "name" and "address", sorted by
                // BluetoothSort(0). A missing manager, adapter or bonded set answers an empty
                // list. A SecurityException leaves devices null, so the reply is null.
                if (method.equals("btPaired")) {
                    List devices = null;
                    try {
                        BluetoothManager bluetoothManager = applicationContext.getSystemService(BluetoothManager.class);
                        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
                        if (adapter != null) {
                            Iterable<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                            if (bondedDevices != null) {
                                // collectionSizeOrDefault uses the set's size as the starting
                                // capacity, or 10 if it cannot tell.
                                ArrayList paired = new ArrayList(CollectionsKt.collectionSizeOrDefault(bondedDevices, 10));
                                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                                    String name = bluetoothDevice.getName();
                                    if (name == null) {
                                        // A device with no readable name is listed under its
                                        // address, so "name" is never null.
                                        name = bluetoothDevice.getAddress();
                                    }
                                    Pair[] entries = new Pair[2];
                                    entries[0] = new Pair("name", name);
                                    entries[1] = new Pair("address", bluetoothDevice.getAddress());
                                    paired.add(MapsKt.mapOf(entries));
                                }
                                devices = CollectionsKt.sortedWith(paired, new BluetoothSort(0));
                            } else {
                                devices = emptyList;
                            }
                        } else {
                            devices = emptyList;
                        }
                    } catch (SecurityException e) {
                    }
                    methodResult.success(devices);
                    return;
                }
                break;
            case 1389143044:
                if (method.equals("setCarBt")) {
                    // The map is stored as a JSON object string under "carBt". A missing map is
                    // stored as "{}".
                    Map map = (Map) methodCall.argument("map");
                    if (map == null) {
                        map = MapsKt.emptyMap();
                    }
                    applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).edit().putString("carBt", new JSONObject(map).toString()).apply();
                    methodResult.success(null);
                    return;
                }
                break;
            case 1402660594:
                if (method.equals("setQuiet")) {
                    // A missing start or end is stored as -1, the same default settings uses when
                    // reading them back.
                    Integer start = (Integer) methodCall.argument("start");
                    int quietStart = start != null ? start.intValue() : -1;
                    Integer end = (Integer) methodCall.argument("end");
                    int quietEnd = end != null ? end.intValue() : -1;
                    applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).edit().putInt("quietStart", quietStart)
                            .putInt("quietEnd", quietEnd).apply();
                    methodResult.success(null);
                    return;
                }
                break;
            case 1434631203:
                // Builds a nine-entry snapshot of settings for the Dart side. The defaults used
                // when a preference was never written are -1 for quiet hours, true for keepAwake
                // and cameras, and false for hideTop. recording reflects whether the tracker
                // service is running now.
                if (method.equals("settings")) {
                    Pair[] entries = new Pair[9];
                    entries[0] = new Pair("auto", Boolean.valueOf(DriveStore.isAutoEnabled(applicationContext)));
                    entries[1] = new Pair("quietStart", Integer.valueOf(applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).getInt("quietStart", -1)));
                    entries[2] = new Pair("quietEnd", Integer.valueOf(applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).getInt("quietEnd", -1)));
                    entries[3] = new Pair("recording", Boolean.valueOf(TrackerService.running));
                    entries[4] = new Pair("keepAwake", Boolean.valueOf(applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).getBoolean("keepAwake", true)));
                    entries[5] = new Pair("mph", Boolean.valueOf(DriveStore.isMph(applicationContext)));
                    entries[6] = new Pair("hideTop", Boolean.valueOf(applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).getBoolean("hideTop", false)));
                    entries[7] = new Pair("cameras", Boolean.valueOf(applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).getBoolean("cameras", true)));
                    entries[8] = new Pair("batteryFree", Boolean.valueOf(mainActivity.getSystemService(PowerManager.class)
                            .isIgnoringBatteryOptimizations(mainActivity.getPackageName())));
                    Map settings = MapsKt.mapOf(entries);
                    methodResult.success(settings);
                    return;
                }
                break;
            case 1443169411:
                if (method.equals("dataDir")) {
                    // Answers with the absolute path of the data directory.
                    methodResult.success(DriveStore.dataDir(applicationContext).getAbsolutePath());
                    return;
                }
                break;
            case 1484112759:
                if (method.equals("appVersion")) {
                    PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                    // From Android 9 the long version code is used. Earlier releases widen the int
                    // versionCode. A NameNotFoundException here is not caught and leaves the
                    // method.
                    methodResult.success(Long.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode));
                    return;
                }
                break;
            case 1792011314:
                if (method.equals("placeName")) {
                    Double lat = (Double) methodCall.argument("lat");
                    // A missing coordinate defaults to 0.0 instead of failing.
                    double latitude = lat != null ? lat.doubleValue() : 0.0d;
                    Double lon = (Double) methodCall.argument("lon");
                    double longitude = lon != null ? lon.doubleValue() : 0.0d;
                    // This branch returns without answering. The result is handed to
                    // PlaceNameLookup, which runs on a new thread.
                    new Thread(new PlaceNameLookup(applicationContext, latitude, longitude, mainActivity, (ResultWrapper) methodResult)).start();
                    return;
                }
                break;
            case 1806384289:
                if (method.equals("allowInstalls")) {
                    Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
                    // Opens the system screen where the user allows this app to install packages.
                    mainActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri));
                    methodResult.success(null);
                    return;
                }
                break;
            case 1957569947:
                if (method.equals("install")) {
                    try {
                        // Any failure while installing the file at "path" is answered as an
                        // "install" error carrying the exception message.
                        InstallState.install(applicationContext, new File((String) methodCall.argument("path")));
                        methodResult.success(null);
                    } catch (Exception e) {
                        methodResult.error("install", e.getMessage(), null);
                    }
                    return;
                }
                break;
            case 1984433457:
                // Stores the auto flag first. Turning it on arms detection. Turning it off removes
                // the geofence, transition and activity sample updates by their PendingIntents and
                // logs the switch. Both ways answer success.
                if (method.equals("setAuto")) {
                    boolean on = Intrinsics.areEqual(methodCall.argument("on"), Boolean.TRUE);
                    applicationContext.getSharedPreferences("spool", Context.MODE_PRIVATE).edit().putBoolean("auto", on).apply();
                    if (on) {
                        AutoDetect.arm(applicationContext, "switched on");
                    } else {
                        // Stop geofence, transition and activity sample updates.
                        ApiOptions options = Priorities.DEFAULT;
                        ClientSettings settings = ClientSettings.DEFAULT;
                        LocationClient geofencingClient = new LocationClient(applicationContext, LocationClient.GEOFENCE_API, options, settings);
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Removal through a PendingIntent only matches a registration made with an
                        // equal PendingIntent. The request codes 9, 7 and 8 and the receiver
                        // classes must therefore stay the same as where these updates are
                        // requested.
                        PendingIntent fenceIntent = PendingIntent.getBroadcast(applicationContext, 9,
                                new Intent(applicationContext, FenceReceiver.class),
                                sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                        ApiCallBuilder fenceCall = ApiCalls.builder();
                        fenceCall.call = new FenceCall(fenceIntent, 1);
                        fenceCall.methodKey = 2425;
                        geofencingClient.execute(1, fenceCall.build());
                        // Geofence removal is outside this try. A SecurityException from the
                        // activity client only skips the transition and sample removals, and the
                        // switch-off is still logged.
                        try {
                            LocationClient activityClient = new LocationClient(applicationContext, LocationClient.ACTIVITY_API, options, settings);
                            PendingIntent transitionIntent = PendingIntent.getBroadcast(applicationContext, 7,
                                    new Intent(applicationContext, TransitionReceiver.class),
                                    sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                            ApiCallBuilder transitionCall = ApiCalls.builder();
                            transitionCall.call = new FenceCall(transitionIntent, 0);
                            transitionCall.methodKey = 2406;
                            activityClient.execute(1, transitionCall.build());
                            PendingIntent sampleIntent = PendingIntent.getBroadcast(applicationContext, 8,
                                    new Intent(applicationContext, ActivitySampleReceiver.class),
                                    sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                            ApiCallBuilder sampleCall = ApiCalls.builder();
                            sampleCall.call = new ActivityCall(2, sampleIntent);
                            sampleCall.methodKey = 2402;
                            activityClient.execute(1, sampleCall.build());
                        } catch (SecurityException e) {
                        }
                        DriveStore.log(applicationContext, "auto-detect switched off");
                    }
                    methodResult.success(null);
                    return;
                }
                break;
            case 1984654331:
                if (method.equals("setIcon")) {
                    // A missing id falls back to "classic".
                    String id = (String) methodCall.argument("id");
                    if (id == null) {
                        id = "classic";
                    }
                    List iconNames = IconNames.NAMES;
                    // Nothing changes when the id is unknown or already current, yet the call
                    // still answers success.
                    if (iconNames.contains(id) && !id.equals(IconNames.current(applicationContext))) {
                        PackageManager packageManager = applicationContext.getPackageManager();
                        // The chosen component is enabled before the others are disabled, so at no
                        // point are all icon components turned off. DONT_KILL_APP keeps the app
                        // running through the change.
                        packageManager.setComponentEnabledSetting(IconNames.component(applicationContext, id),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        for (String other : (List<String>) iconNames) {
                            if (!Intrinsics.areEqual(other, id)) {
                                packageManager.setComponentEnabledSetting(IconNames.component(applicationContext, other),
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            }
                        }
                        DriveStore.log(applicationContext, "app icon: ".concat(id));
                    }
                    methodResult.success(null);
                    return;
                }
                break;
        }
        // Reached by every name without a branch and by hash matches whose equals check failed.
        methodResult.notImplemented();
    }

    @Override
    public PendingFuture apply(Object obj) {
        // Delegates to the Mapper and casts its result to a PendingFuture. Any other return type
        // fails this cast.
        return (PendingFuture) ((Mapper) this.target).invoke(obj);
    }
}
