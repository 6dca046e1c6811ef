/*
 * Carries whether the finished sync succeeded, fixed at construction.
 */
package com.selbero.azimov.sync;

/** Posted when a sync has ended. */
public class SyncStatusEvent {
    private final boolean success;

    public SyncStatusEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
