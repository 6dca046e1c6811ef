/*
 * Supplies the stored user key as the user key value for the header.
 */
package com.obvalin.events

import com.selbero.azimov.services.ShareSettings
import core.app.product.userdata.UserKeyHeaderSource

class UserKeyHeaderProvider : UserKeyHeaderSource() {
    override fun getHeaderUserKey(): String {
        return ShareSettings.getUserData("user_key")
    }
}
