package com.obvalin.events

import android.content.Context
import com.selbero.azimov.services.ShareSettings
import com.selbero.azimov.web.UrlResolver

/**
 * Puts the user's video ID in place of its placeholder in resolved URLs.
 */
class VideoUrlResolver : UrlResolver() {

    protected override fun resolveUrl(c: Context?, url: String): String {
        // Base resolution runs first, and then "{:user.video_id:}" is replaced in its result.
        var url = super.resolveUrl(c, url)

        val vid: String = ShareSettings.getUserData("video_id")
        url = replaceToken(url, "{:user.video_id:}", vid)

        return url
    }
}
