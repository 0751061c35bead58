/*
 * Works like the body adapter, but each value is wrapped in a retrofit2 Response built with
 * Response.success. adapt enqueues the call and returns the LiveData right away, and the nested
 * callback posts one value per finished call. Transport errors and error responses both become a
 * failed Resource inside a successful outer Response. Observers must therefore read the outcome
 * from the inner Resource. A cancelled call posts nothing.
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
public final class LiveDataResponseCallAdapter<R> implements CallAdapter<R, LiveData<Resource<Response<R>>>> {

    /**
     * The factory passes Response<X> here. LiveDataResponseBodyConverterFactory unwraps it when X
     * is a parameterized Resource, so a JSON converter can be chosen for the innermost type.
     */
    public final Type type;

    public LiveDataResponseCallAdapter(Type type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Type responseType() {
        return type;
    }

    @NonNull
    @Override
    public LiveData<Resource<Response<R>>> adapt(Call<R> call) {
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new LiveDataResponseCallCallback<>(liveData));
        return liveData;
    }

    public static class LiveDataResponseCallCallback<T> implements Callback<T> {

        public final MutableLiveData<Response<Resource<T>>> liveData;

        public LiveDataResponseCallCallback(MutableLiveData<Response<Resource<T>>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onFailure(Call<T> call, @NonNull Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            // Transport failures, such as a timeout, are wrapped the same way as error responses,
            // so the outer Response never signals an error.
            liveData.postValue(Response.success(Resource.<T>failure(t)));
        }

        @Override
        public void onResponse(Call<T> call, @NonNull Response<T> response) {
            if (call.isCanceled()) {
                return;
            }
            // Non-2xx responses become failures wrapping HttpException, which keeps the status
            // code and error body reachable; the outer Response is always built by
            // Response.success.
            if (!response.isSuccessful()) {
                liveData.postValue(Response.success(Resource.<T>failure(new HttpException(response))));
                return;
            }
            liveData.postValue(Response.success(Resource.success(response.body())));
        }
    }

}
