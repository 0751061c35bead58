/*
 * Wraps LiveEventBus: post sends an Event on the channel named by its name, and the observe
 * methods pass each value from a named channel to an ObjectCallback, tied to the owner's
 * lifecycle.
 */
package com.lib.base.livedatabus;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class LiveBusUtils {

    public static void post(Event<?> event) {
        // The whole Event object, not just its data, is posted, so observers receive an Event and
        // must cast it.
        LiveEventBus.get(event.getName()).post(event);
    }

    /**
     * 订阅事件源
     */
    public static void observeSticky(String eventName, LifecycleOwner owner, ObjectCallback objectCallback) {
        // Sticky observation also delivers the last value already posted on that channel before
        // this call.
        LiveEventBus.get(eventName, Object.class).observeSticky(owner, event -> {
            if (objectCallback != null) {
                objectCallback.onResult(event);
            }
        });
    }

    /**
     * Unlike observeSticky, only values posted after subscribing are delivered; a null callback
     * turns the observer into a no-op instead of throwing.
     */
    public static void observe(String eventName, LifecycleOwner owner, ObjectCallback objectCallback) {
        LiveEventBus.get(eventName, Object.class).observe(owner, event -> {
            if (objectCallback != null) {
                objectCallback.onResult(event);
            }
        });
    }
}
