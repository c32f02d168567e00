/*
 * The host's side of the app here: the part that Android, Google Play services and Firebase play on
 * a phone, run inside Robolectric. It starts the backend stand-in and points the app at it (system
 * property driver_order.api), grants the permissions the manifest asks for, switches GPS on and
 * gives location fixes, has an accelerometer, launches the manifest's launcher activity, creates the
 * activities and services that the app starts (delivering results and finishing them as Android
 * would), and hands FCM tokens and messages to the app's messaging service. It does nothing of the
 * app's own work.
 *
 * Robolectric's main looper is paused: settle() lets the app run until its requests to the backend
 * have come back, and advance() lets app time pass.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.DriverBackend;
import dorrador.com.driver_order.fcm.MyFirebaseMessagingService;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    /** The setting that DriverOrderApp.getMainApiServer() reads. */
    public static final String API_PROPERTY = "driver_order.api";
    /** App time that passes in one step of advance(). */
    private static final long STEP_MS = 100;

    public final DriverBackend backend = new DriverBackend();
    /** Intents for other apps (dialer, browser, share sheet, settings), in the order started. */
    public final List<Intent> otherApps = new ArrayList<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Running> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** RxJava work scheduled and not yet finished (requests under way on the io threads). */
    private final AtomicInteger scheduled = new AtomicInteger();
    private MyFirebaseMessagingService messaging;

    /** An activity on the back stack, with who started it for which request code. */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Running caller;
        final Intent intent;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, Running caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts the backend stand-in, points the app at it, grants the permissions, switches GPS on,
     * launches the launcher activity and gives it a fix at the given position. Returns the activity
     * now showing.
     */
    public Activity start(double lat, double lon) throws IOException {
        System.setProperty(API_PROPERTY, backend.start());
        RxJavaHooks.setOnScheduleAction(new Func1<Action0, Action0>() {
            @Override
            public Action0 call(final Action0 action) {
                scheduled.incrementAndGet();
                return new Action0() {
                    @Override
                    public void call() {
                        try {
                            action.call();
                        } finally {
                            scheduled.decrementAndGet();
                        }
                    }
                };
            }
        });
        try {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        giveLocation(lat, lon);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch, null, -1);
        settle();
        // The fix before the launch is the last known one; this one reaches the app's listeners.
        giveLocation(lat, lon);
        settle();
        return current();
    }

    /** Stops the app's components and the backend stand-in. */
    public void stop() {
        closeActivities();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        RxJavaHooks.setOnScheduleAction(null);
        backend.stop();
        System.clearProperty(API_PROPERTY);
    }

    /**
     * Closes the app's activities, as when the driver swipes its task away, and launches the
     * launcher activity afresh on the same backend. Returns the activity now showing.
     */
    public Activity relaunch() {
        closeActivities();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
        return current();
    }

    private void closeActivities() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).controller.pause().stop().destroy();
        }
        stack.clear();
    }

    /** The activity on top, or null when none is left. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** A running service of the app, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** A GPS fix at the given position, as the device's receiver would give it now. */
    public void giveLocation(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
    }

    /**
     * The driver allows, in the system's dialog, the permissions that the screen now showing asked
     * for (each result 0, PERMISSION_GRANTED).
     */
    public void allowAsked() {
        ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        settle();
    }

    /** Hands a new FCM registration token to the app's messaging service, as FCM does. */
    public void giveToken(String token) {
        messaging().onNewToken(token);
        settle();
    }

    /** Hands an FCM data message (for example the push data of the backend stand-in) to the app. */
    public void push(Map<String, String> data) {
        messaging().onMessageReceived(new RemoteMessage(data));
        settle();
    }

    /** Lets the app run until nothing is due now and its requests to the backend have come back. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = dispatch();
            if (changed || scheduled.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
                sleep(5);
            } else {
                quiet++;
                sleep(2);
            }
        }
    }

    /** Lets the given app time pass, settling after each step of it. */
    public void advance(long millis) {
        for (long passed = 0; passed < millis; passed += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(STEP_MS, millis - passed)));
            settle();
        }
    }

    /** Draws the window of the activity on top into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private MyFirebaseMessagingService messaging() {
        if (messaging == null) {
            messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        }
        return messaging;
    }

    /** The phone's sensors; the host gives it an accelerometer, as phones have. */
    public SensorManager sensorManager() {
        return (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /**
     * Does what Android does with the activities and services that the app started, stopped or
     * finished since the last call. Returns whether anything changed.
     */
    private boolean dispatch() {
        boolean changed = false;
        ShadowApplication shadowApp = shadowOf(app);
        ShadowActivity.IntentForResult started;
        while ((started = nextStartedActivity()) != null) {
            shadowApp.getNextStartedActivity();
            Running caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            launch(started.intent, caller, started.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Running running = stack.get(i);
            if (running.controller.get().isFinishing()) {
                finish(running);
                changed = true;
            }
        }
        Intent intent;
        // Robolectric keeps stops and starts in two lists; the app stops a service before it
        // starts it again (CoreActivity.initLocationService), so the stops go first.
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(className(intent));
            if (service != null) {
                service.destroy();
            }
            changed = true;
        }
        while ((intent = shadowApp.getNextStartedService()) != null) {
            startService(intent);
            changed = true;
        }
        return changed;
    }

    private ShadowActivity.IntentForResult nextStartedActivity() {
        if (stack.isEmpty()) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            return intent == null ? null : new ShadowActivity.IntentForResult(intent, -1, null);
        }
        return shadowOf(current()).peekNextStartedActivityForResult() == null
                ? null : shadowOf(current()).getNextStartedActivityForResult();
    }

    private void launch(Intent intent, Running caller, int requestCode) {
        Class<? extends Activity> type = appClass(intent, Activity.class);
        if (type == null) {
            otherApps.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    while (stack.size() > i) {
                        Running removed = stack.remove(stack.size() - 1);
                        removed.controller.pause().stop().destroy();
                    }
                    break;
                }
            }
        }
        Running below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        stack.add(new Running(Robolectric.buildActivity(type, intent).setup(), caller, intent, requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    private void finish(Running running) {
        boolean top = running == stack.get(stack.size() - 1);
        stack.remove(running);
        Activity activity = running.controller.get();
        if (running.requestCode >= 0 && running.caller != null && stack.contains(running.caller)) {
            shadowOf(running.caller.controller.get()).receiveResult(running.intent,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (top) {
            running.controller.pause();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            running.controller.stop();
        }
        running.controller.destroy();
    }

    private void startService(Intent intent) {
        String name = className(intent);
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            Class<? extends Service> type = appClass(intent, Service.class);
            if (type == null) {
                return;
            }
            service = Robolectric.buildService(type, intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private static String className(Intent intent) {
        ComponentName component = intent.getComponent();
        return component == null ? null : component.getClassName();
    }

    /** The app's class that the intent names, or null when it is for another app. */
    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> appClass(Intent intent, Class<T> kind) {
        String name = className(intent);
        if (name == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(name);
            return kind.isAssignableFrom(type) ? (Class<? extends T>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
