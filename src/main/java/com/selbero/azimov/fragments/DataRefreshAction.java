/*
 * A stateless singleton error consumer that writes the throwable's string form under the
 * DataRefresh tag and does nothing more, so the error goes no further.
 */
package com.selbero.azimov.fragments;

import com.selbero.azimov.util.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/** Logs a failure of the sync updates an item listens to. */
public final class DataRefreshAction implements Consumer<Throwable> {
    public static final DataRefreshAction INSTANCE = new DataRefreshAction();

    private DataRefreshAction() {
    }

    @Override
    public void accept(Throwable error) {
        Logger.log("DataRefresh", String.valueOf(error));
    }
}
