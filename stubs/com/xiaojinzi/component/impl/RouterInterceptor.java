// Stands in for the Component router's RouterInterceptor: proceed to go on (with the same or a changed
// request), or not to stop the navigation.
package com.xiaojinzi.component.impl;

public interface RouterInterceptor {

    void intercept(Chain chain);

    interface Chain {
        RouterRequest request();

        void proceed(RouterRequest request);
    }
}
