package com.obvalin.events

import core.app.product.auth.BaseAuthSourceHelper

/**
 * Helper used to determine the current authentication source
 */
open class AuthSourceHelper : BaseAuthSourceHelper() {

    /**
     * Check if the current authentication source is the OAuth source
     *
     * @return true if the OAuth source is current, false otherwise
     */
    val isOAuthSource: Boolean
        get() = currentAuthSource() == AUTH_SOURCE_OAUTH

    /**
     * The OAuth check compares the current source with this exact string, case-sensitively. A null
     * current source never matches.
     */
    companion object {

        /** The OAuth authentication source String  */
        private const val AUTH_SOURCE_OAUTH = "autodeskoauth"

        /** TAG  */
        private val TAG = AuthSourceHelper::class.java.simpleName
    }
}
