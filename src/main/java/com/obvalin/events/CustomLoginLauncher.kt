/*
 * Wraps the caller's login handler so that, after a successful login, the current account value
 * and the external token are put into the shared settings editor before the caller's handler is
 * told the result.
 */
package com.obvalin.events

import android.content.Context
import com.selbero.azimov.interfaces.PushSettings
import com.selbero.azimov.objects.Account
import com.selbero.azimov.services.LoginLauncher
import com.selbero.azimov.services.ShareSettings

class CustomLoginLauncher : LoginLauncher() {

    override fun login(c: Context?, externalUser: String?, externalToken: String?, handler: PushSettings?) {
        super.login(c, externalUser, externalToken, LoginResultCallback(handler, externalToken))
    }

    /**
     * Keeps the caller's handler, which may be null, together with the token that was passed to
     * login.
     */
    private class LoginResultCallback(private val next: PushSettings?, private val token: String?) : PushSettings {

        override fun onComplete(success: Boolean?) {
            // store the external user id and token after a successful login
            if (success == true) {
                val editor = ShareSettings.edit()
                editor.put("external_user_id", ShareSettings.getAccountValue(Account.current()))
                editor.put("external_token", token)
            }

            // The caller gets the same success value whether or not anything was stored.
            if (next != null) next.onComplete(success)
        }
    }
}
