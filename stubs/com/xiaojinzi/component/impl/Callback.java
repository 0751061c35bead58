// Stands in for the Component router's Callback: onError on a failure, then onEvent, once per navigation.
package com.xiaojinzi.component.impl;

public interface Callback {
    void onError(RouterErrorResult error);

    void onEvent(RouterResult result, RouterErrorResult error);
}
