// Stands in for the Component router's Function1.
package com.xiaojinzi.component.support;

public interface Function1<T, R> {
    R apply(T t);
}
