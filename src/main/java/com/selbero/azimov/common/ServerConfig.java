/*
 * Reads the server_url setting afresh on every call, keeping no copy of its own.
 */
package com.selbero.azimov.common;

import com.selbero.azimov.services.ShareSettings;

/** The API server's settings. */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return ShareSettings.getSetting("server_url");
    }
}
