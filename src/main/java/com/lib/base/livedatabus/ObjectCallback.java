/*
 * Receives each value from a LiveBusUtils subscription as a plain Object for the caller to cast.
 */
package com.lib.base.livedatabus;

public interface ObjectCallback {
    void onResult(Object o);
}
