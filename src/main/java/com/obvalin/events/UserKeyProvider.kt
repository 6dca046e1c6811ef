/*
 * Supplies the stored user key to the user-key sync service as its sync key.
 */
package com.obvalin.events

import com.selbero.azimov.services.ShareSettings
import core.app.product.sync.UserKeySyncService

open class UserKeyProvider : UserKeySyncService() {
    override fun getSyncUserKey(): String {
        return ShareSettings.getUserData("user_key")
    }
}
