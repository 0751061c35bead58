// Stands in for the Component router's RouterDegradeCenter. This app generates no degrade classes
// (impl.degrade.*), so there is nothing to load for any host.
package com.xiaojinzi.component.impl;

public class RouterDegradeCenter {

    private static final RouterDegradeCenter instance = new RouterDegradeCenter();

    public static RouterDegradeCenter getInstance() {
        return instance;
    }

    public void register(String host) {
    }

    public void unregister(String host) {
    }
}
