/*
 * A sync fetches /sync on a TaskExecutor thread and hands the whole JSON reply to the storage
 * database's replaceAll. Results come back on the main thread: on success it posts SyncStatusEvent
 * and NoteChange to the EventBus and emits the same event to getUpdates subscribers, and the
 * optional callback gets the outcome either way. Subclasses add a user key by overriding
 * getSyncUserKey.
 */
package com.selbero.azimov.services;

import android.net.Uri;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.support.notes.NoteContentProvider;
import com.selbero.azimov.sync.SyncStatusEvent;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.util.ViewUtils;

import core.app.product.BaseProduct;
import core.app.services.storage.StorageComponent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Fetches the server's data (GET /sync), stores it, and tells the app.
 */
public class SyncService {

    /**
     * PublishSubject replays nothing, so subscribers see only syncs that finish after they
     * subscribe.
     */
    private final PublishSubject<SyncStatusEvent> updates = PublishSubject.create();

    public Observable<SyncStatusEvent> getUpdates() {
        return updates;
    }

    public void sync(PushSettings notify) {
        performSync(notify);
    }

    /** The user key sent with the sync; none for the base sync. */
    protected String getSyncUserKey() {
        return null;
    }

    protected void performSync(PushSettings notify) {
        String userKey = getSyncUserKey();
        // The key is URI-encoded into the query, e.g. "a b" becomes /sync?user_key=a%20b.
        String path = userKey == null ? "/sync" : "/sync?user_key=" + Uri.encode(userKey);
        TaskExecutor.getInstance().execute(() -> {
            boolean success;
            try {
                BaseProduct product = Controller.getInstance().getProduct();
                product.getComponent(StorageComponent.class).getDatabase().replaceAll(product.apiClient().request(path, null));
                success = true;
            } catch (Exception e) {
                success = false;
            }
            // Copied to a final local because the lambda below cannot capture the reassigned
            // success.
            final boolean done = success;
            ViewUtils.runOnMainThread(() -> {
                if (done) {
                    SyncStatusEvent event = new SyncStatusEvent(true);
                    EventBus.post(event);
                    EventBus.post(new NoteContentProvider.NoteChange());
                    updates.onNext(event);
                }
                if (notify != null) {
                    notify.onComplete(done);
                }
            });
        });
    }
}
