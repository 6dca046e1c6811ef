/*
 * Builds a single-entry header map on each call, taking the value from the context's package name.
 */
package com.obvalin.events.headers

import android.content.Context
import core.app.headers.HeaderComponent

/**
 * The product's header component: API requests name the app that sends them.
 */
class CustomHeaderProvider(private val context: Context) : HeaderComponent {
    override fun getHeaders(): Map<String, String> = mapOf("X-App-Package" to context.packageName)
}
