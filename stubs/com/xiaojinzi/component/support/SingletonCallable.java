// Stands in for the Component router's SingletonCallable: creates the value once, on first get.
package com.xiaojinzi.component.support;

public abstract class SingletonCallable<T> implements Callable<T> {

    private T instance;

    public abstract T getRaw();

    @Override
    public synchronized T get() {
        if (instance == null) {
            instance = getRaw();
        }
        return instance;
    }
}
