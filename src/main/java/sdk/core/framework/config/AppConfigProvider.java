/*
 * Builds a snapshot of the tracking settings for the sdk modules. Each getConfig reads the store
 * again and returns a new object.
 */
package sdk.core.framework.config;

import sdk.core.tracking.settings.TrackingSettings;

/** Gives the app's current configuration to the sdk modules. */
public class AppConfigProvider {

    public Config getConfig() {
        final TrackingSettings tracking = new TrackingSettings();
        // The values are read once, here. A later change to the settings does not alter a Config
        // already returned.
        return new Config(tracking.isEnabled(), tracking.isOptedOut());
    }

    /** A snapshot of the settings a module applies. */
    public static final class Config {
        public final boolean trackingEnabled;
        public final boolean trackingOptedOut;

        /**
         * Package-private, so only the provider builds these.
         */
        Config(boolean trackingEnabled, boolean trackingOptedOut) {
            this.trackingEnabled = trackingEnabled;
            this.trackingOptedOut = trackingOptedOut;
        }
    }
}
