package com.obvalin.events

import com.selbero.azimov.interfaces.PushSettings
import com.selbero.azimov.services.ShareSettings
import com.selbero.azimov.services.SyncService
import core.app.product.api.SyncServiceClient

/**
 * Sync service that authenticates with the current auth source before syncing
 */
open class AuthSourceSyncService
/**
 * Constructor with auth source setting
 *
 * @param authSourceHelper The auth source helper
 */
(
        /** The authentication source helper used internally  */
        private val authSourceHelper: AuthSourceHelper) : SyncService() {

    /**
     * Continue the sync logic from the superclass
     *
     * @param notifyOnComplete The callback to be notified when the sync has completed
     */
    private fun continueSync(notifyOnComplete: PushSettings?) {
        // Runs the base sync; it is called from the authentication callback below.
        super.sync(notifyOnComplete)
    }

    /**
     * Override
     */
    override fun sync(notify: PushSettings?) {
        val syncServiceClient = SyncServiceClient()
        var auth = ShareSettings.getAuthToken()
        // A missing token or signature becomes an empty string, so authenticate always receives
        // non-null values.
        if (auth == null) auth = ""

        var sig = ShareSettings.getSignature()
        // For the OAuth source, the stored user key replaces the signature. A null key then
        // becomes "" below.
        if (authSourceHelper.isOAuthSource) {
            sig = ShareSettings.getUserData("user_key")
        }

        if (sig == null) sig = ""

        syncServiceClient.authenticate(object : PushSettings {
            override fun onComplete(success: Boolean?) {
                // sync once authentication has completed, whatever its result
                continueAfterLogin()
            }

            private fun continueAfterLogin() {
                continueSync(notify)
            }
        }, auth, sig)
    }
}
