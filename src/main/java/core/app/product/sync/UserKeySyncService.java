/*
 * Sync service whose sync always goes through syncWithLogin and ends in performSync with the same
 * delegate. Subclasses supply the user key.
 */
package core.app.product.sync;

import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.services.SyncService;

/** A sync that sends the user key a product supplies, going through syncWithLogin. */
public abstract class UserKeySyncService extends SyncService {

    @Override
    public void sync(PushSettings notify) {
        // The null delegate from the menu's Refresh passes straight through to performSync.
        syncWithLogin(notify, true);
    }

    public void syncWithLogin(PushSettings delegate, boolean continueAfter) {
        performSync(delegate);
    }

    @Override
    protected abstract String getSyncUserKey();
}
