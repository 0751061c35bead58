// Stands in for the Component router's Callback: onSuccess or onError, then onEvent, once per navigation.
package com.xiaojinzi.component.impl;

public interface Callback {
    void onSuccess(RouterResult result);

    void onError(RouterErrorResult error);

    void onEvent(RouterResult result, RouterErrorResult error);
}
