/*
 * Consent state is read from ShareSettings, and whether each consent is offered comes from
 * getFlag, so a bool resource can supply it. Setting a consent goes through send, which posts one
 * key/value pair to /settings on a TaskExecutor thread and, when store is true, saves it locally
 * only after the server accepts it.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.PushSettings;

import org.json.JSONObject;

/** The user's data-sharing and analytics consents: sent to the server (POST /settings), stored on success. */
public class ShareService {

    private static final ShareService INSTANCE = new ShareService();

    public static ShareService getInstance() {
        return INSTANCE;
    }

    public static boolean isDataSharingSupported(Context context) {
        return ShareSettings.getFlag("data_sharing_supported");
    }

    public static boolean isAnalyticsSupported(Context context) {
        return ShareSettings.getFlag("analytics_supported");
    }

    public static boolean hasDataSharingConsent() {
        return ShareSettings.getBoolean("data_sharing", false);
    }

    public static boolean hasAnalyticsConsent(Context context) {
        return ShareSettings.getBoolean("analytics", false);
    }

    public void setDataSharingConsent(boolean consent, PushSettings callback) {
        send("data_sharing", consent, callback, true);
    }

    public void setAnalyticsConsent(boolean consent, PushSettings callback) {
        send("analytics", consent, callback, true);
    }

    /** Sends a setting to the server, stores it on success when asked to, then tells the callback (false on failure). */
    static void send(String key, boolean value, PushSettings callback, boolean store) {
        TaskExecutor.getInstance().execute(() -> {
            boolean success;
            try {
                // The JSON body holds just the one key, e.g. {"data_sharing":true}.
                Controller.getInstance().getProduct().apiClient().request("/settings", new JSONObject().put(key, value));
                if (store) {
                    ShareSettings.putBoolean(key, value);
                }
                success = true;
            } catch (Exception e) {
                // Any network, HTTP status or JSON failure lands here, so the stored value stays
                // unchanged and the callback gets false.
                success = false;
            }
            TaskExecutor.getInstance().complete(callback, success);
        });
    }
}
