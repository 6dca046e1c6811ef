/*
 * Reads the web screen's flags and user agent from ShareSettings by fixed key on every call.
 * Nothing is cached, so changed settings show up at the next call.
 */
package core.app.config;

import com.selbero.azimov.services.ShareSettings;

/** The web screen's settings. */
public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isPdfViewerEnabled() {
        return ShareSettings.getFlag("pdf_viewer_enabled");
    }

    public static String getUserAgent() {
        return ShareSettings.getSetting("user_agent");
    }

    public static boolean isWideViewPortEnabled() {
        return ShareSettings.getFlag("wide_viewport_enabled");
    }

    public static boolean isWebCacheEnabled() {
        return ShareSettings.getFlag("web_cache_enabled");
    }

    public static boolean isOpenInBrowserEnabled() {
        return ShareSettings.getFlag("open_in_browser_enabled");
    }
}
