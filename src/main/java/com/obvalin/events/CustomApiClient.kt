package com.obvalin.events

import com.selbero.azimov.services.ShareSettings
import core.app.product.api.ProxyApiClient
import core.app.product.config.ProductConfig
import core.app.product.network.ProxyHeaderInterceptor

/**
 * API client that uses the stored user key as token for the OAuth auth source
 */
open class CustomApiClient
/**
 * Constructs a new [CustomApiClient].
 *
 * @param authSourceHelper The authentication source helper
 * @param config           Product-specific settings used by the api client
 * @param proxyHeaderInterceptor The interceptor that adds the proxy headers
 */
(
        /** Helper used to determine the current authentication source  */
        private val authSourceHelper: AuthSourceHelper, config: ProductConfig, proxyHeaderInterceptor: ProxyHeaderInterceptor) : ProxyApiClient(config, proxyHeaderInterceptor) {

    /**
     * Returns the token used for authorization against the API endpoints.
     *
     * @return the stored user key for the OAuth auth source, else the default token
     */
    override fun authToken(): String {
        // This is checked on every call, so a change of auth source changes the token without
        // rebuilding the client. For OAuth, the token is the stored user key, not the base token.
        return if (authSourceHelper.isOAuthSource) {
            // use the stored user key as token
            ShareSettings.getUserData("user_key")

        } else {
            super.authToken()
        }
    }
}
