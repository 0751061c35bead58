/*
 * Pairs a name, which LiveBusUtils uses as the bus channel key, with an optional payload of type
 * T.
 */
package com.lib.base.livedatabus;

public class Event<T> {

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        // A null name is returned as an empty string so post never passes null as a channel key.
        return name == null ? "" : name;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Event(String name, T data) {
        this.name = name;
        this.data = data;
    }

    public String name;
    public T data;
}
