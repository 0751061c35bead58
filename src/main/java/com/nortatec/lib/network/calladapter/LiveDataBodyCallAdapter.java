/*
 * Turns a Retrofit Call into LiveData that later receives one Resource. adapt enqueues the call at
 * once and returns an empty MutableLiveData. The nested callback then posts a success with the
 * body for a 2xx response, or a failure carrying the throwable or an HttpException. A cancelled
 * call posts nothing, so its observers never get a value. postValue is used because Retrofit calls
 * the callback off the main thread.
 */
package com.nortatec.lib.network.calladapter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Call Adapter
 *
 */

public final class LiveDataBodyCallAdapter<R> implements CallAdapter<R, LiveData<Resource<R>>> {

    /**
     * The body type Retrofit converts: Resource<User> for a method declared as
     * LiveData<Resource<User>>.
     */
    public final Type type;

    public LiveDataBodyCallAdapter(Type type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Type responseType() {
        return type;
    }

    @NonNull
    @Override
    public LiveData<Resource<R>> adapt(Call<R> call) {
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new LiveDataBodyCallCallback<>(liveData));
        return liveData;
    }

    public static class LiveDataBodyCallCallback<T> implements Callback<T> {

        public final MutableLiveData<Resource<T>> liveData;

        public LiveDataBodyCallCallback(MutableLiveData<Resource<T>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onFailure(Call<T> call, @NonNull Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            liveData.postValue(Resource.<T>failure(t));
        }

        @Override
        public void onResponse(Call<T> call, @NonNull Response<T> response) {
            if (call.isCanceled()) {
                return;
            }
            if (!response.isSuccessful()) {
                liveData.postValue(Resource.<T>failure(new HttpException(response)));
                return;
            }
            // A 2xx response with an empty body still posts a success, but its data is null, so
            // isSuccess() on it is false.
            liveData.postValue(Resource.success(response.body()));
        }
    }

}
