/*
 * Reports the stored user key as the user data key.
 */
package com.obvalin.events

import com.selbero.azimov.services.ShareSettings
import core.app.product.userdata.BaseUserDataDelegate

class UserDataProvider : BaseUserDataDelegate() {

    override fun getUserDataKey(): String {
        return ShareSettings.getUserData("user_key")
    }
}
