/*
 * Read-only view over a Uri: every getter reads one query parameter, strings as given and null
 * when absent, booleans through getBooleanQueryParameter with false as the default.
 */
package com.selbero.azimov.model;

import android.net.Uri;
import android.text.TextUtils;

/** The web screen's content item: its fields are the navigation Uri's query parameters. */
public class ContentItem {
    private final Uri uri;

    public ContentItem(Uri uri) {
        this.uri = uri;
    }

    private String get(String key) {
        return uri.getQueryParameter(key);
    }

    private boolean flag(String key) {
        // Android reads a present value as false only when it is "false" or "0", ignoring case, so
        // "login=1" and "login=true" are both true.
        return uri.getBooleanQueryParameter(key, false);
    }

    public String getUrl() {
        return get("target");
    }

    public boolean requiresLogin() {
        return flag("login");
    }

    public boolean isExternalLink() {
        return flag("external");
    }

    public String getAlternateUrl() {
        return get("alternate");
    }

    public boolean isFullscreen() {
        return flag("fullscreen");
    }

    public boolean isLandscape() {
        return flag("landscape");
    }

    public String getHtmlFileName() {
        return get("html_file");
    }

    public String getWebOptions() {
        return get("web_options");
    }

    public String getPostData() {
        return get("post_data");
    }

    public String getHtmlData() {
        return get("html");
    }

    public long getHtmlContentId() {
        String id = get("html_id");
        // An absent or empty html_id gives -1; "html_id=42" gives 42, and a non-numeric value
        // throws NumberFormatException.
        return TextUtils.isEmpty(id) ? -1L : Long.parseLong(id);
    }
}
