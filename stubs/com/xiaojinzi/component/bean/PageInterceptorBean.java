// Stands in for the Component router's PageInterceptorBean: an interceptor name a route runs, with its priority.
package com.xiaojinzi.component.bean;

public class PageInterceptorBean {

    public final int priority;
    public final String name;

    public PageInterceptorBean(int priority, String name) {
        this.priority = priority;
        this.name = name;
    }
}
