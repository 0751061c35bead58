// Stands in for the Component router's CallbackAdapter: a Callback that does nothing unless overridden.
package com.xiaojinzi.component.support;

import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;

public class CallbackAdapter implements Callback {

    @Override
    public void onError(RouterErrorResult error) {
    }

    @Override
    public void onEvent(RouterResult result, RouterErrorResult error) {
    }
}
