/*
 * Splits a LiveData Resource of ResponseModel into three callbacks. A failed Resource goes to
 * onError, a result with a nonzero code goes to onFailure, and code zero goes to onSuccess with
 * the message and payload.
 */
package com.nortatec.lib.network.observer;

import androidx.lifecycle.Observer;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;

/**
 * 响应观察者
 */
public abstract class ResponseLiveDataObserver<T> implements Observer<Resource<ResponseModel<T>>> {

    @Override
    public void onChanged(Resource<ResponseModel<T>> responseModelResource) {
        if (responseModelResource.isSuccess()) {
            ResponseModel<T> result = responseModelResource.getData();
            if (result.getCode() != 0) {
                // 业务错误
                onFailure(result.getCode(), result.getMessage());
            } else {
                // 业务正常
                onSuccess(result.getMessage(), result.getData());
            }
        } else {
            // A missing error object yields an empty message rather than null.
            onError(responseModelResource.getError() != null ? responseModelResource.getError().getMessage() : "");
        }
    }

    /***
     * 业务错误
     * @param code 错误状态码
     * @param msg 错误描述信息
     */
    public abstract void onFailure(int code, String msg);

    /**
     * 网络错误
     * @param msg 错误描述信息
     */
    public abstract void onError(String msg);

    /**
     * 请求成功
     * @param msg 请求成功的返回信息
     * @param result 请求返回数据实体
     */
    public abstract void onSuccess(String msg, T result);
}
