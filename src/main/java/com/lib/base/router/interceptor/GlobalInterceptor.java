/*
 * Copies a fixed parameter map into every routed request's bundle, then hands the request on down
 * the chain. The map is given at construction and read again on each intercept call. The
 * annotation registers the class as a global interceptor with priority 4.
 */
package com.lib.base.router.interceptor;

import android.os.Parcelable;

import com.xiaojinzi.component.anno.GlobalInterceptorAnno;
import com.xiaojinzi.component.impl.RouterInterceptor;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

//参数  优先级
@GlobalInterceptorAnno(priority = 4)
public class GlobalInterceptor implements RouterInterceptor {

    //参数  列表
    public Map<String, Object> params;

    /**
     * The map is kept by reference, so later changes to it show up in the next intercept.
     */
    public GlobalInterceptor(Map<String, Object> params) {
        this.params = params;
    }


    @Override
    public void intercept(Chain chain) {

        // A null or empty map skips the copying, but the request is still passed on below.
        if (null != params && params.size() > 0) {

            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = params.get(key);

                if (value instanceof String) {
                    chain.request().bundle.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    chain.request().bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    chain.request().bundle.putInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    chain.request().bundle.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    chain.request().bundle.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    chain.request().bundle.putLong(key, (Long) value);
                } else if (value instanceof Short) {
                    chain.request().bundle.putShort(key, (Short) value);
                } else if (value instanceof Serializable) {
                    // This is checked after the specific types because String and the boxed
                    // numbers are also Serializable; a Byte, for example, lands here. Null values,
                    // and values of none of the listed types, are skipped.
                    chain.request().bundle.putSerializable(key, (Serializable) value);
                } else if (value instanceof Parcelable) {
                    chain.request().bundle.putParcelable(key, (Parcelable) value);
                }

            }
        }

        chain.proceed(chain.request());
    }

}
