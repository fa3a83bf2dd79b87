/*
 * Every call goes to EventBus.getDefault(), so all posters and subscribers in the process share
 * one bus.
 */
package com.obvedex.clavo.util;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: a static front for the default greenrobot EventBus. Subscribers receive
 * events through their onEvent / onEventMainThread methods.
 */
public class Bus {

    /**
     * Registers a subscriber once; registering one that is already registered does nothing.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregisters a subscriber; one that was never registered is ignored.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Each subscriber registered for the event's type receives it on the thread its method name
     * picks: onEvent runs on the posting thread, onEventMainThread on the main thread.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
