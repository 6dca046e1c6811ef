/*
 * Session state lives in the ShareSettings preferences: being logged in means a non-empty
 * auth_token, and anonymous mode and tagging read flags there. The dialog login collects a user
 * and token; the four-argument login posts them to /login on a TaskExecutor thread, stores the
 * reply and reports back on the main thread, and the dialog path then posts AttendeeLoginEvent.
 * logout removes the stored session keys, and getInstance returns the product's sessionManager().
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.util.EventBus;

import org.json.JSONObject;

/**
 * The attendee's session: login (POST /login), logout, anonymous mode and tagging. The product's
 * createSessionManager() gives the instance.
 */
public abstract class SessionManager {

    /** Told whether a login succeeded. */
    public interface LoginCallback {
        void onLogin(boolean success);
    }

    /** Posted after a successful login. */
    public static class AttendeeLoginEvent {
    }

    /** Posted after the session's settings changed. */
    public static class SettingsChangedEvent {
    }

    public static SessionManager getInstance() {
        return Controller.getInstance().getProduct().sessionManager();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(ShareSettings.getAuthToken());
    }

    public boolean isAnonymous() {
        return ShareSettings.isAnonymous();
    }

    public boolean isTaggingAvailable() {
        // Read through getFlag, so a stored value overrides the tagging_available bool resource.
        return ShareSettings.getFlag("tagging_available");
    }

    public boolean isTaggingAllowed() {
        // Tagging is refused only while anonymous; availability is checked separately.
        return !isAnonymous();
    }

    public void enterAnonymousMode(Context context, PushSettings callback) {
        // Goes through ShareService.send with store false, so the callback hears only whether the
        // server accepted the change.
        ShareService.send("anonymous", true, callback, false);
    }

    public void exitAnonymousMode(PushSettings callback) {
        ShareService.send("anonymous", false, callback, false);
    }

    public void logout(Context context) {
        // Drops the keys written by login except the account_value_ entry; apply() writes
        // asynchronously.
        ShareSettings.prefs().edit().remove("auth_token").remove("signature").remove("user_data")
                .remove("account").remove("auth_source").apply();
    }

    /** Asks for the user and token in a dialog, logs in with them and posts AttendeeLoginEvent on success. */
    public void login(Activity activity, LoginCallback callback) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText user = new EditText(activity);
        user.setHint(R.string.login_user);
        EditText token = new EditText(activity);
        token.setHint(R.string.login_token);
        form.addView(user);
        form.addView(token);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_title)
                .setView(form)
                .setPositiveButton(R.string.login_title, (dialog, which) -> login(activity, user.getText().toString(),
                        token.getText().toString(), success -> {
                            // The handler's Boolean is unboxed only when non-null, so null counts
                            // as failure.
                            boolean done = success != null && success;
                            if (done) {
                                EventBus.post(new AttendeeLoginEvent());
                            }
                            // This runs on the main thread via TaskExecutor.complete, so callbacks
                            // may touch views.
                            if (callback != null) {
                                callback.onLogin(done);
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Logs in (POST /login) and stores the token, signature, user data, account and auth source. */
    public void login(Context c, String externalUser, String externalToken, PushSettings handler) {
        // The network call and the commit run off the main thread; commit() writes synchronously,
        // so the values are stored before the handler hears success.
        TaskExecutor.getInstance().execute(() -> {
            boolean success;
            try {
                JSONObject body = new JSONObject().put("user", externalUser).put("token", externalToken);
                JSONObject result = Controller.getInstance().getProduct().apiClient().request("/login", body);
                // A missing field throws JSONException before commit() is reached, so a reply
                // lacking e.g. signature stores nothing and reports false.
                JSONObject account = result.getJSONObject("account");
                // The account value is keyed by the account name, e.g. name "main" is stored under
                // "account_value_main", which getAccountValue reads.
                ShareSettings.prefs().edit()
                        .putString("auth_token", result.getString("auth_token"))
                        .putString("signature", result.getString("signature"))
                        .putString("user_data", result.getJSONObject("user_data").toString())
                        .putString("auth_source", result.getString("auth_source"))
                        .putString("account", account.getString("name"))
                        .putString("account_value_" + account.getString("name"), account.getString("value"))
                        .commit();
                success = true;
            } catch (Exception e) {
                success = false;
            }
            TaskExecutor.getInstance().complete(handler, success);
        });
    }
}
