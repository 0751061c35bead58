// Stands in for the Component router's RouterErrorResult.
package com.xiaojinzi.component.impl;

public class RouterErrorResult {

    public final Throwable error;

    public RouterErrorResult(Throwable error) {
        this.error = error;
    }
}
