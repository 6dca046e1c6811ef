/*
 * Reads the default and fallback URLs from ShareSettings by key on each call, without caching.
 */
package core.app.config;

import com.selbero.azimov.services.ShareSettings;

/** The web screen's default URLs. */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getDefaultUrl() {
        return ShareSettings.getSetting("default_url");
    }

    public static String getFallbackUrl() {
        return ShareSettings.getSetting("fallback_url");
    }
}
