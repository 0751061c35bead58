// Stands in for the Component router's RouterResult.
package com.xiaojinzi.component.impl;

public class RouterResult {

    public final RouterRequest request;

    public RouterResult(RouterRequest request) {
        this.request = request;
    }
}
