// Stands in for the NetEase IM SDK's Observer: receives the events of the service it is registered with.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
