/*
 * Static access to one private preferences file named "azimov". Settings resolve in layers: a
 * value stored under the key wins, otherwise a resource of the same name and type is looked up by
 * name, otherwise a fixed default applies. The session keys written by login (auth_token,
 * signature, user_data, account) are read back here.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;
import com.selbero.azimov.objects.Account;

import org.json.JSONObject;

/**
 * The app's store: settings (res/values, overridden by a value stored under the same key), session and user data.
 */
public final class ShareSettings {

    private ShareSettings() {
    }

    public static SharedPreferences prefs() {
        return Controller.getContext().getSharedPreferences("azimov", Context.MODE_PRIVATE);
    }

    private static int resource(String key, String type) {
        Context c = Controller.getContext();
        // getIdentifier returns 0 when no resource of that name and type exists, which the callers
        // test for.
        return c.getResources().getIdentifier(key, type, c.getPackageName());
    }

    /** A bool setting: a stored value, else R.bool.key, else false. */
    public static boolean getFlag(String key) {
        int id = resource(key, "bool");
        // The resource default is computed on every call, even when a stored value wins; e.g. with
        // no stored flag and R.bool.key true, the result is true.
        return prefs().getBoolean(key, id != 0 && Controller.getContext().getResources().getBoolean(id));
    }

    /** A string setting: a stored value, else R.string.key, else "". */
    public static String getSetting(String key) {
        int id = resource(key, "string");
        return prefs().getString(key, id == 0 ? "" : Controller.getContext().getString(id));
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getAuthToken() {
        return prefs().getString("auth_token", null);
    }

    public static String getSignature() {
        return prefs().getString("signature", null);
    }

    /** A value of the user data that login gave; "" when absent. */
    public static String getUserData(String key) {
        try {
            // user_data holds the JSON object stored by login; absent data parses as an empty
            // object and malformed data falls to the catch, and both give "".
            return new JSONObject(prefs().getString("user_data", "{}")).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAccountValue(Account account) {
        return account == null ? "" : prefs().getString("account_value_" + account.getName(), "");
    }

    public static boolean isAnonymous() {
        return prefs().getBoolean("anonymous", false);
    }

    public static void setAnonymous(boolean anonymous) {
        putBoolean("anonymous", anonymous);
    }

    public static Editor edit() {
        return new Editor();
    }

    /** Writes each value at once. */
    public static final class Editor {
        public Editor put(String key, String value) {
            // Each put applies its own edit at once rather than batching, so there is no commit
            // step.
            prefs().edit().putString(key, value).apply();
            return this;
        }
    }
}
