package com.nortatec.jadesocial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.manager.AppUserManager;
import com.lib.base.preferences.AppPreference;
import com.lib.base.provider.BaseContextProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Backend;

/**
 * Starts the app as Android does, under Robolectric: the Application (Robolectric makes it), the
 * manifest's launcher activity, then every activity the running one starts. Activities go through
 * their lifecycle as on a phone (the one below a started activity is paused and stopped, a finished
 * one is destroyed and the one below resumed with its result), the services the app starts run,
 * and the phone has a back and a front camera with their camcorder profiles and plays any stream.
 * The backend stand-in listens on the port of the setting jadesocial.backend.
 */
public final class AppStart {

    static {
        // The statistics key and IV are a secret that no file holds: each run makes its own when unset.
        for (String name : new String[]{"jadesocial.statistics.key", "jadesocial.statistics.iv"}) {
            if (System.getProperty(name) == null) {
                System.setProperty(name, UUID.randomUUID().toString().substring(0, 16));
            }
        }
    }

    public static Backend backend;

    /** The app's task, the top last, and its running services, by class name. */
    static final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    static Application app;
    static int startId;

    public static Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(URI.create(System.getProperty("jadesocial.backend")).getPort());
        }
        return backend;
    }

    /**
     * A launch is a new process: Robolectric gives each test fresh preferences and clock, so the
     * statics an earlier test left (the user in memory, the last click time) go as well.
     */
    public static Activity launch() throws Exception {
        if (AppPreference.getInstance().getUserInfo().isEmpty()) {
            AppUserManager.getInstance().userInfo = null;
        }
        DebounceOnClickListener.lastClickTimes[0] = 0;
        app = null;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** A new test's app (Robolectric makes one a test) starts with no activities or services, on a phone with its cameras that plays any stream. */
    static void device() {
        if (app == RuntimeEnvironment.getApplication()) return;
        app = RuntimeEnvironment.getApplication();
        task.clear();
        services.clear();
        Robolectric.setupContentProvider(BaseContextProvider.class); // Android creates the manifest's providers at start, Robolectric on first use
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        int[][] profiles = {{CamcorderProfile.QUALITY_480P, 720, 480, 2000000}, {CamcorderProfile.QUALITY_720P, 1280, 720, 6000000}};
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            for (int[] p : profiles) {
                ShadowCamcorderProfile.addProfile(id, p[0], ShadowCamcorderProfile.createProfile(15, p[0], 2, 2, p[3], 30, p[1], p[2], 3, 96000, 44100, 1));
            }
        }
    }

    /**
     * Starts the activity as Android does: the one on top pauses, the new one is created, started and
     * resumed, then the one below stops. A new task (FLAG_ACTIVITY_CLEAR_TASK) destroys the old one;
     * a singleTask activity already in the task gets the intent and comes back to the top.
     */
    public static Activity start(Intent intent) throws Exception {
        device();
        ActivityController<? extends Activity> below = task.isEmpty() ? null : task.get(task.size() - 1);
        ComponentName component = intent.getComponent();
        boolean newTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0, singleTask;
        try {
            singleTask = app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) { // a library's activity, not in the app's manifest
            singleTask = false;
        }
        for (int i = 0; singleTask && !newTask && i < task.size(); i++) {
            if (task.get(i).get().getClass().getName().equals(component.getClassName())) {
                for (int j = task.size() - 1; j > i; j--) task.get(j).get().finish();
                task.get(i).newIntent(intent);
                settle();
                return task.get(task.size() - 1).get();
            }
        }
        if (below != null) below.pause();
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        surfaces(started.get().getWindow().getDecorView(), true);
        if (newTask) {
            for (ActivityController<? extends Activity> old : task) old.get().finish();
        }
        if (below != null) stop(below);
        task.add(started);
        settle();
        return started.get();
    }

    /** The top activity is recreated, as on a rotation: it saves its state and a new one restores it. */
    public static Activity recreate() {
        Activity activity = task.get(task.size() - 1).recreate().get();
        settle();
        return activity;
    }

    /** The user goes to another app, whose activity covers the top one (it pauses and stops), and comes back to it. */
    public static void awayAndBack() {
        ActivityController<? extends Activity> top = task.get(task.size() - 1);
        top.pause();
        stop(top);
        top.restart();
        surfaces(top.get().getWindow().getDecorView(), true);
        top.resume();
        settle();
    }

    /** Lets the main looper and the app's timers run until the app starts another activity, which is then started. */
    public static Activity next(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return start(intent);
            }
            Thread.sleep(20);
        }
        return null;
    }


    /** Idles the main looper for the given time, so posted and timed work runs. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs what is posted to the main looper, the services the app started or stopped and the activities it finished. */
    static void idle() {
        device();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(ReflectionHelpers.loadClass(app.getClassLoader(), name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
        settle();
    }

    /**
     * Destroys the activities that finished. When the top one finished it pauses, the one below
     * restarts, gets the result if it asked for one and resumes, then the finished one stops.
     */
    static void settle() {
        if (task.isEmpty()) return;
        ActivityController<? extends Activity> top = task.get(task.size() - 1);
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> activity : task) if (activity.get().isFinishing()) finished.add(activity);
        task.removeAll(finished);
        if (finished.contains(top)) {
            top.pause();
            if (!task.isEmpty()) {
                ActivityController<? extends Activity> below = task.get(task.size() - 1);
                below.restart();
                surfaces(below.get().getWindow().getDecorView(), true);
                Map<Intent.FilterComparison, Object> requests = ReflectionHelpers.getField(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "intentRequestCodeMap");
                Object request = requests.get(new Intent.FilterComparison(top.get().getIntent()));
                if (request != null && ReflectionHelpers.<Integer>getField(request, "requestCode") >= 0) {
                    shadowOf(below.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                }
                below.resume();
            }
            stop(top);
        }
        for (ActivityController<? extends Activity> activity : finished) activity.destroy();
    }

    static void stop(ActivityController<? extends Activity> activity) {
        activity.stop();
        surfaces(activity.get().getWindow().getDecorView(), false);
    }

    /** As a window shows or hides, the surfaces of its SurfaceViews are created or destroyed. */
    static void surfaces(View view, boolean created) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                if (!created) {
                    callback.surfaceDestroyed(holder);
                    continue;
                }
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, holder.getRequestedFormat(), view.getWidth(), view.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i), created);
        }
    }
}
