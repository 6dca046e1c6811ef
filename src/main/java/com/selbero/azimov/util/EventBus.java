/*
 * Keeps one Otto bus per Controller instance. When Controller.getInstance returns a different
 * object, getBus builds a new bus, and subscribers of the old one are no longer reached. post hops
 * to the main thread before posting, while register and unregister run on the caller's thread.
 */
package com.selbero.azimov.util;

import com.selbero.azimov.Controller;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus: an Otto bus whose events are delivered on the main thread.
 */
public final class EventBus {

    private static Bus bus;
    private static Object owner;

    private EventBus() {
    }

    /** The running app's bus. */
    public static synchronized Bus getBus() {
        if (owner != Controller.getInstance()) {
            owner = Controller.getInstance();
            bus = new Bus(ThreadEnforcer.ANY);
        }
        return bus;
    }

    public static void post(Object event) {
        ViewUtils.runOnUiThread(() -> getBus().post(event));
    }

    public static void register(Object subscriber) {
        getBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        getBus().unregister(subscriber);
    }
}
