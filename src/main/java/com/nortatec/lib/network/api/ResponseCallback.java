/*
 * Splits the result of a Retrofit call whose body is a ResponseModel into three hooks that a
 * subclass implements: success, business error and request error. onResponse sends HTTP 500 and
 * missing bodies back through onFailure, wrapped in a JSONException. onFailure turns each
 * throwable into a message for onRequestError. A body code of 0 means success, and any other code
 * goes to onBusinessError. Both Retrofit methods are final, so subclasses only implement the three
 * abstract hooks.
 */
package com.nortatec.lib.network.api;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义 Response Callback，针对约定返回数据格式进行解析
 *
 */
public abstract class ResponseCallback<T> implements Callback<ResponseModel<T>> {

    private static final int INTERNAL_SERVER_ERROR = 500;

    @Override
    public final void onFailure(@NonNull Call<ResponseModel<T>> call, @NonNull Throwable t) {
        String errorMessage;
        // The checks run in order, so the first matching type wins. A SocketTimeoutException,
        // itself an IOException, gets the timeout text rather than its own message, and a
        // throwable that matches nothing yields an empty string.
        if (t instanceof SocketTimeoutException){
            errorMessage = "请求超时";
        } else if (t instanceof ConnectException) {
            errorMessage = "连接服务器错误";
        } else if (t instanceof UnknownError) {
            errorMessage = "未找到主机";
        } else if (t instanceof UnknownHostException) {
            errorMessage = "网络异常";
        } else if (t instanceof JSONException) {
            errorMessage = t.getMessage();
        } else if (t instanceof IOException) {
            errorMessage = t.getMessage();
        } else {
            errorMessage = "";
        }
        onRequestError(errorMessage);
    }

    @Override
    public final void onResponse(@NonNull Call<ResponseModel<T>> call, Response<ResponseModel<T>> response) {
        // Only status 500 is singled out. Other unsuccessful statuses fall through, and Retrofit
        // leaves body() null for them, so they are reported through the format-error branch below.
        if (!response.isSuccessful() && response.code() == INTERNAL_SERVER_ERROR) {
            onFailure(call,new JSONException("服务器错误"));
            return;
        }

        ResponseModel<T> body = response.body();
        if (body == null) {
            // 返回 JSON 数据与定义 JavaBean 不一致
            onFailure(call,new JSONException("数据格式不正确"));
        } else if (body.getCode() == 0) {
            onSuccess(body.getMessage(), body.getData());
        } else {
            onBusinessError(body.getCode(), body.getMessage());
        }
    }

    public abstract void onBusinessError(int code, String message);

    public abstract void onRequestError(String error);

    public abstract void onSuccess(String message, T data);

}
