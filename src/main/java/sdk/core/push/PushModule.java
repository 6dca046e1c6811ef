/*
 * Push module with two parts: the user's preferences, which are read and written in the settings
 * store, and the app's push capabilities, which are only read. Every call goes to the store, so
 * nothing is cached.
 */
package sdk.core.push;

import com.selbero.azimov.services.ShareSettings;

/** Push: the user's preferences (settings store) and what the app supports (config). */
public class PushModule {

    private final Preferences preferences = new Preferences();
    private final Capabilities capabilities = new Capabilities();

    public Preferences getPreferences() {
        return preferences;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public static class Preferences {
        public boolean isLocationPushEnabled() {
            // Each preference's getter and setter use the same key, so a set value is what the
            // next get returns.
            return ShareSettings.getFlag("pref_location_push");
        }

        public void setLocationPushEnabled(boolean enabled) {
            ShareSettings.putBoolean("pref_location_push", enabled);
        }

        public boolean isInAppMessagingEnabled() {
            return ShareSettings.getFlag("pref_in_app_messaging");
        }

        public void setInAppMessagingEnabled(boolean enabled) {
            ShareSettings.putBoolean("pref_in_app_messaging", enabled);
        }
    }

    public static class Capabilities {
        /**
         * The capabilities have no setters here; they only read what the store holds.
         */
        public boolean supportsInAppMessaging() {
            return ShareSettings.getFlag("push_supports_in_app_messaging");
        }

        public boolean supportsLocationPush() {
            return ShareSettings.getFlag("push_supports_location_push");
        }
    }
}
