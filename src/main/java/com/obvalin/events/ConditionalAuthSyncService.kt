package com.obvalin.events

import com.selbero.azimov.interfaces.PushSettings
import com.selbero.azimov.services.ShareSettings
import core.app.product.api.SyncServiceClient

/**
 * Sync service that authenticates with the current auth source and continues
 * the sync only after a successful authentication
 */
open class ConditionalAuthSyncService
/**
 * Constructor with auth source setting
 *
 * @param authSourceHelper The auth source helper
 */
(
        /** The authentication source helper used internally  */
        private val authSourceHelper: AuthSourceHelper) : UserKeyProvider() {

    /**
     * Resume the sync logic from the superclass
     *
     * @param delegate The callback to be notified when the action completes
     */
    private fun resumeSync(delegate: PushSettings?) {
        // This is the base sync step, reached only after a successful authentication.
        performSync(delegate)
    }

    override fun syncWithLogin(delegate: PushSettings?, continueAfter: Boolean) {
        val syncServiceClient = SyncServiceClient()
        var auth = ShareSettings.getAuthToken()
        // Uses the same token and signature rules as AuthSourceSyncService: missing values become
        // "", and OAuth signs with the user key.
        if (auth == null) auth = ""

        var sig = ShareSettings.getSignature()
        if (authSourceHelper.isOAuthSource) {
            sig = ShareSettings.getUserData("user_key")
        }

        if (sig == null) sig = ""

        syncServiceClient.authenticate(object : PushSettings {
            override fun onComplete(success: Boolean?) {
                onLoginResult(success)
            }

            private fun onLoginResult(success: Boolean?) {
                // The sync resumes only when authentication reports true and continueAfter is set.
                // A false or null result, or continueAfter false, is passed straight to the
                // delegate.
                if (success != null && success && continueAfter) {
                    resumeSync(delegate)
                } else {
                    // end here
                    delegate?.onComplete(success)
                }
            }
        }, auth, sig)
    }
}
