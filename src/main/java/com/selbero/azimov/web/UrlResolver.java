/*
 * Resolves links by putting the server's base URL before paths that start with a single slash.
 * resolve is final, so subclasses change behaviour by overriding resolveUrl.
 */
package com.selbero.azimov.web;

import android.content.Context;

import com.selbero.azimov.common.ServerConfig;
import com.selbero.azimov.util.LinkResolver;

/**
 * Resolves the app's links: a server-relative path gets the server's base URL; products add their tokens.
 */
public class UrlResolver implements LinkResolver {

    @Override
    public final String resolve(Context context, String url) {
        return resolveUrl(context, url);
    }

    protected String resolveUrl(Context c, String url) {
        // "/a" becomes base plus "/a", while protocol-relative "//host/a" and absolute URLs pass
        // through unchanged.
        return url.startsWith("/") && !url.startsWith("//") ? ServerConfig.getBaseUrl() + url : url;
    }

    protected String replaceToken(String url, String token, String value) {
        // Replaces every occurrence of the token, using an empty string for a null value.
        return url.replace(token, value == null ? "" : value);
    }
}
