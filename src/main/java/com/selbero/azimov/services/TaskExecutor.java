/*
 * Singleton over one cached thread pool: execute runs tasks on background threads, and complete
 * returns results to the main thread for PushSettings callbacks.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.util.ViewUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent tasks don't wait
     * for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Tells the callback, if any, the result on the main thread. */
    public void complete(PushSettings callback, Boolean result) {
        if (callback != null) {
            ViewUtils.runOnMainThread(() -> callback.onComplete(result));
        }
    }
}
