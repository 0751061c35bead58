/*
 * Result holder whose public data and error fields are set by one of the two factories: success
 * sets only data, and failure sets only error.
 */
package com.nortatec.lib.network.calladapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds either the response data or an error.
 *
 */
public class Resource<T> {

    public T data;

    public Throwable error;

    public Resource() {
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // A success built with null data does not count: Resource.success(null).isSuccess()
        // returns false.
        return data != null && error == null;
    }

    @NonNull
    public static <T> Resource<T> success(@Nullable T data) {
        Resource<T> resource = new Resource<>();
        resource.data = data;
        return resource;
    }

    @NonNull
    public static <T> Resource failure(@Nullable Throwable error) {
        Resource<T> resource = new Resource<>();
        resource.error = error;
        return resource;
    }
}
