// Stands in for the Component router's Navigator: runs global, given, named and page interceptors in
// that order, then starts the route's activity with the request's extras and flags.
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Navigator {

    private final RouterRequest request = new RouterRequest();
    private final List<RouterInterceptor> interceptors = new ArrayList<>();
    private final List<String> interceptorNames = new ArrayList<>();
    private Callback callback;
    private Integer expectedResultCode;
    private RouterBean bean;

    public Navigator(Context context) {
        request.context = context;
    }

    public Navigator host(String host) {
        request.host = host;
        return this;
    }

    public Navigator path(String path) {
        request.path = path;
        return this;
    }

    public Navigator interceptors(RouterInterceptor... list) {
        interceptors.addAll(Arrays.asList(list));
        return this;
    }

    public Navigator interceptorNames(String... names) {
        interceptorNames.addAll(Arrays.asList(names));
        return this;
    }

    public Navigator addIntentFlags(Integer... flags) {
        request.intentFlags.addAll(Arrays.asList(flags));
        return this;
    }

    public Navigator requestCode(Integer requestCode) {
        request.requestCode = requestCode;
        return this;
    }

    public Navigator putString(String key, String value) {
        request.bundle.putString(key, value);
        return this;
    }

    public void navigate() {
        navigate(null);
    }

    /**
     * Returns nothing in this stub, unlike the Component router, whose navigate returns a handle
     * that can cancel the navigation.
     */
    public void navigate(Callback callback) {
        this.callback = callback;
        start();
    }

    /** The callback succeeds only when the started activity finishes with this result code. */
    public void navigateForResultCodeMatch(Callback callback, int resultCode) {
        this.callback = callback;
        this.expectedResultCode = resultCode;
        start();
    }

    private void start() {
        bean = RouterCenter.getInstance().get(request.host + "/" + request.path);
        if (bean == null) {
            fail(new IllegalStateException("no route " + request.host + "/" + request.path));
            return;
        }
        List<String> names = new ArrayList<>(interceptorNames);
        List<PageInterceptorBean> pages = new ArrayList<>(bean.getPageInterceptors());
        pages.sort((a, b) -> b.priority - a.priority);
        for (PageInterceptorBean page : pages) names.add(page.name);
        List<RouterInterceptor> chain = InterceptorCenter.getInstance().getGlobalInterceptorList();
        chain.addAll(interceptors);
        for (String name : names) {
            RouterInterceptor interceptor = InterceptorCenter.getInstance().getByName(name);
            if (interceptor == null) {
                fail(new IllegalStateException("no interceptor " + name));
                return;
            }
            chain.add(interceptor);
        }
        run(chain, 0, request);
    }

    private void run(List<RouterInterceptor> chain, int index, RouterRequest current) {
        if (index == chain.size()) {
            launch(current);
            return;
        }
        chain.get(index).intercept(new RouterInterceptor.Chain() {
            @Override
            public RouterRequest request() {
                return current;
            }

            @Override
            public void proceed(RouterRequest next) {
                run(chain, index + 1, next);
            }
        });
    }

    private void launch(RouterRequest r) {
        Context context = r.context != null ? r.context : Component.getApplication();
        Intent intent = new Intent(context, bean.getTargetClass()).putExtras(r.bundle);
        for (Integer flag : r.intentFlags) intent.addFlags(flag);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (expectedResultCode != null) {
            if (!(context instanceof FragmentActivity)) {
                fail(new IllegalStateException("a result needs a FragmentActivity context"));
                return;
            }
            ResultFragment fragment = new ResultFragment();
            fragment.navigator = this;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "ComponentResult").commitNowAllowingStateLoss();
            fragment.startActivityForResult(intent, r.requestCode != null ? r.requestCode : 1);
            return;
        }
        try {
            if (r.requestCode != null && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, r.requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        succeed();
    }

    private void succeed() {
        if (callback == null) return;
        // The result carries no request in this stub, unlike the Component router's RouterResult,
        // which holds the original and final requests.
        callback.onEvent(new RouterResult(), null);
    }

    private void fail(Throwable e) {
        Log.w("Router", "navigation failed", e);
        if (callback == null) return;
        // The error result carries no cause in this stub, unlike the Component router's
        // RouterErrorResult, whose getError returns the Throwable; here the cause reaches only the
        // log.
        RouterErrorResult error = new RouterErrorResult();
        callback.onError(error);
        callback.onEvent(null, error);
    }

    /** Headless fragment that receives the started activity's result and hands it to the navigator. */
    public static class ResultFragment extends Fragment {

        Navigator navigator;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode == navigator.expectedResultCode) {
                navigator.succeed();
            } else {
                navigator.fail(new IllegalStateException("result code " + resultCode));
            }
        }
    }
}
