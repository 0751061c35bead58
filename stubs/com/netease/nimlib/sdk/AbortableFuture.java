// Stands in for the NetEase IM SDK's AbortableFuture: a pending request whose callback can be called off.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
