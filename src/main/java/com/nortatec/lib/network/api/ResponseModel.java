/*
 * Generic response envelope; the type argument decides what data is parsed into, and the class
 * only exposes its three fields through getters.
 */
package com.nortatec.lib.network.api;

/**
 * 接口返回信封 {code, message, data}，code 为 0 表示成功
 */
public class ResponseModel<T> {

    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
