package com.nortatec.jadesocial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;



import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.manager.AppUserManager;
import com.lib.base.preferences.AppPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.UUID;

import backend.Backend;

/**
 * Starts the app as Android does, under Robolectric: the Application (Robolectric makes it), the
 * manifest's launcher activity, then every activity the running one starts. The backend stand-in
 * listens on the port of the setting jadesocial.backend.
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
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's timers run until the app starts another activity, which is then started. */
    public static Activity next(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return start(intent);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The finished activity's result goes to the activity that started it for one, as Android hands it back. */
    public static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Idles the main looper for the given time, so posted and timed work runs. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
