/*
 * Wraps the component router library in two ways. getFragment builds a Fragment from a route or a
 * web URL, and Builder collects parameters, flags and a request code and then navigates. Both send
 * custom-scheme strings through RouterMapping.resolve and hand the resolved host and path to
 * Router. getFragment lets caller parameters override URL ones, while doNavigate lets URL
 * parameters override those put on the Builder. A Builder keeps its params map between calls, so
 * parameters merged by one navigation are still present in the next.
 */
package com.lib.base.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lib.base.router.interceptor.GlobalInterceptor;
import com.lib.base.router.model.RouterModel;
import com.lib.base.webview.WebViewFragment;
import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.CallbackAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Router工具类<br>
 *
 */
public class RouterUtils {

    public static Builder builder() {
        return new Builder();
    }

    public static Builder getInstance() {
        return builder();
    }
    /**
     * 通过路由获取Fragment<br>
     * @param router 路由标识
     * @return Fragment
     */
    public static Fragment getFragment(String router) {
        return getFragment(router, null);
    }

    /**
     * 通过路由获取Fragment<br>
     * @param router 路由标识
     * @param params 参数
     * @return Fragment
     */
    public static Fragment getFragment(String router, Map<String, Object> params) {
        String cRouter = router.replaceAll("\\\\", "");
        //http开头的使用WEB模块加载
        if (cRouter.startsWith("http")) {
            return WebViewFragment.newInstance(cRouter, true);
        } else {
            // Scheme URLs are resolved to a page path, and caller params are merged over the URL's
            // params, so a caller value wins on a shared key.
            if (cRouter.contains("://")) {
                RouterModel model = RouterMapping.getInstance().resolve(cRouter);
                Map<String, Object> mapParams = model.getParams();
                if(params!=null){
                    mapParams.putAll(params);
                }
                Fragment mFragment = Router.with(model.getPath()).navigate();
                if (mFragment == null) {
                    return null;
                }
                mFragment.setArguments(toBundle(mapParams));
                return mFragment;
            }
            ///内部普通模块路由
            Fragment mFragment = Router.with(cRouter).navigate();
            if (mFragment == null) {
                return null;
            }
            if (params != null) {
                mFragment.setArguments(toBundle(params));
            }
            return mFragment;
        }
    }

    /**
     * 参数转成Bundle
     * @param params 参数
     * @return Bundle
     */
    public static Bundle toBundle(Map<String, Object> params) {
        // The order of checks matters. String and the boxed types are also Serializable, and
        // Parcelable is checked before Serializable, so each value gets the most specific put.
        // Null values and types matching none of the checks are skipped.
        Bundle bundle = new Bundle();
        if (params.size() == 0) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object obj = params.get(key);
            if (obj instanceof String) {
                bundle.putString(key, (String) obj);
            } else if (obj instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof Integer) {
                bundle.putInt(key, (Integer) obj);
            } else if (obj instanceof Float) {
                bundle.putFloat(key, (Float) obj);
            } else if (obj instanceof Double) {
                bundle.putDouble(key, (Double) obj);
            } else if (obj instanceof Long) {
                bundle.putLong(key, (Long) obj);
            } else if (obj instanceof Short) {
                bundle.putShort(key, (Short) obj);
            } else if (obj instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) obj);
            } else if (obj instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) obj);
            }
        }


        return bundle;
    }

    public static class Builder {
        /**
         * 回调：包含了onActivityResult的回调
         */
        public CallbackAdapter callbackAdapter;
        /**
         * Shared by every navigate call on this Builder. doNavigate adds the URL's parameters into
         * it and overwrites entries with the same name.
         */
        public Map<String, Object> params = new HashMap<>();
        /**
         * A value of -1 means no request code is set on the navigator.
         */
        public int requestCode = -1;
        public Integer[] intentFlags;
        /**
         * Names of interceptors to add; stays null unless assigned directly.
         */
        public String[] interceptorNames;

        public Builder() {

        }

        public Builder putParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public Builder putParam(String key, Boolean value) {
            this.params.put(key, value);
            return this;
        }

        public Builder putParam(String key, Integer value) {
            this.params.put(key, value);
            return this;
        }

        public Builder putParam(String key, Serializable value) {
            this.params.put(key, value);
            return this;
        }

        public Builder putParam(String key, Parcelable value) {
            this.params.put(key, value);
            return this;
        }

        /**
         * 任意类型参数，toBundle 按类型放入
         */
        public Builder put(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        public Builder withParam(String key, Object value) {
            return put(key, value);
        }

        public Builder withExtra(String key, Object value) {
            return put(key, value);
        }

        public Builder putExtra(String key, Object value) {
            return put(key, value);
        }

        public Builder putSerializable(String key, Object value) {
            return put(key, value);
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder intentFlags(Integer... flags) {
            this.intentFlags = flags;
            return this;
        }

        /**
         * Uses Router.with() without a Context, whereas the overload below passes one.
         */
        public void navigate(@NonNull String router, Callback... cs) {
            doNavigate(router, Router.with(), cs);
        }

        public void navigate(@NonNull Context context, @NonNull String router, Callback... cs) {
            doNavigate(router, Router.with(context), cs);
        }

        public void openUrl(@NonNull String router) {
            navigate(router);
        }

        public void navigateFrom(@NonNull Context context, @NonNull String router, Callback... cs) {
            navigate(context, router, cs);
        }

        public void open(@NonNull Context context, @NonNull String router) {
            navigate(context, router);
        }

        public void openHtml(@NonNull Context context, @NonNull String router) {
            navigate(context, router);
        }

        public final void doNavigate(String router, @NonNull Navigator navigator, Callback... cs) {
            RouterModel model = RouterMapping.getInstance().resolve(router);
            // Unresolvable routes stop here silently, and no callback is invoked.
            if (RouterMapping.ROUTER_ERROR.equals(model.getRouterType())) return;

            Map<String,Object> modelParams = model.getParams();
            if (modelParams != null) {
                params.putAll(modelParams);
            }
            // The interceptor receives the Builder's whole params map, including the URL
            // parameters merged just above.
            GlobalInterceptor globalInterceptor = new GlobalInterceptor(params);
            navigator.host(model.getHost()).path(model.getPath()).interceptors(globalInterceptor);

            if (interceptorNames != null) {
                navigator.interceptorNames(interceptorNames);
            }
            if (intentFlags != null && intentFlags.length > 0) {
                navigator.addIntentFlags(intentFlags);
            }
            if (requestCode != -1) {
                navigator.requestCode(requestCode);
            }

            ///额外参数
            if (RouterMapping.ROUTER_HTML.equals(model.getRouterType())) {
                navigator.putString("EXTRA_URL", model.getRouter());
            }
            // A callbackAdapter takes precedence over cs and passes Activity.RESULT_OK as the
            // result code to match. Otherwise only the first callback in cs is used.
            if (callbackAdapter != null) {
                navigator.navigateForResultCodeMatch(callbackAdapter, Activity.RESULT_OK);
            } else {
                if (cs != null && cs.length > 0) {
                    navigator.navigate(cs[0]);
                } else {
                    navigator.navigate();
                }
            }
        }
    }
}
