package com.selbero.azimov.services;

import android.os.Handler;
import android.os.Looper;

import com.selbero.azimov.interfaces.PushSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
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
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(result));
        }
    }
}
