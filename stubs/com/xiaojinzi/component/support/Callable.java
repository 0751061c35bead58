// Stands in for the Component router's Callable.
package com.xiaojinzi.component.support;

public interface Callable<T> {
    T get();
}
