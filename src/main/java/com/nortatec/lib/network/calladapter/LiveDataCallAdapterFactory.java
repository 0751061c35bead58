/*
 * Retrofit calls get once per service method. The factory claims only LiveData return types and
 * returns null for any other type, so Retrofit tries its other factories. A raw LiveData with no
 * type argument fails fast with IllegalStateException. LiveData<Response<X>> goes to
 * LiveDataResponseCallAdapter and any other LiveData<X> to LiveDataBodyCallAdapter, each given the
 * inner type as the type to convert.
 */
package com.nortatec.lib.network.calladapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * {@link CallAdapter} which returns the result wrapper with HTTP status, data, or error
 * using LiveData.
 *
 * <pre><code>
 * {@literal @}GET("user")
 * LiveData<Resource<User>> getUser();
 * </code></pre>
 *
 * factory like added like this.
 *
 * <pre><code>
 * Retrofit retrofit = new Retrofit.Builder()
 *     .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
 *     .build();
 * </code></pre>
 *
 */
public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Response must be parametrized as "
                    + "LiveData<Resource> or LiveData<? extends Resource>");
        }
        ParameterizedType parameterizedType = (ParameterizedType) returnType;
        // For LiveData<Resource<User>> this is Resource<User>, and for LiveData<? extends
        // Resource<User>> the upper bound gives the same. LiveDataResponseBodyConverterFactory
        // later unwraps it to User before a JSON converter is chosen.
        Type liveDataType = getParameterUpperBound(0, parameterizedType);

        if (getRawType(liveDataType) == Response.class) {
            if (!(liveDataType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parametrized as"
                        + " LiveData<Response<Resource>> or LiveData<Response<? extends Resource>>");
            }
            return new LiveDataResponseCallAdapter<>(liveDataType);
        }
        return new LiveDataBodyCallAdapter<>(getParameterUpperBound(0, parameterizedType));
    }
}
