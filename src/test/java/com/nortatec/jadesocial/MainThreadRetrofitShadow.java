package com.nortatec.jadesocial;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit takes Android's platform only on Dalvik (java.vm.name); on the JVM it runs Call.enqueue
 * callbacks on OkHttp's threads. This shadow gives Retrofit Android's callback executor, the main
 * looper, so callbacks arrive where they do on a phone.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class MainThreadRetrofitShadow {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
