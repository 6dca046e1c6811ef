/*
 * Keeps two independent tracking flags in the settings store: enabled and opted out. Both may be
 * true at once, and nothing here makes one depend on the other.
 */
package sdk.core.tracking.settings;

import com.selbero.azimov.services.ShareSettings;

/** Whether tracking is enabled and whether the user opted out, kept in the settings store. */
public class TrackingSettings {

    private static final String ENABLED = "pref_tracking_enabled";
    private static final String OPTED_OUT = "pref_tracking_opted_out";

    public boolean isEnabled() {
        return ShareSettings.getFlag(ENABLED);
    }

    public void enable() {
        // enable and disable only touch the enabled flag; the opt-out choice is left as it is.
        ShareSettings.putBoolean(ENABLED, true);
    }

    public void disable() {
        ShareSettings.putBoolean(ENABLED, false);
    }

    public boolean isOptedOut() {
        return ShareSettings.getFlag(OPTED_OUT);
    }

    public void setOptedOut(boolean optedOut) {
        // Changes only the opt-out flag.
        ShareSettings.putBoolean(OPTED_OUT, optedOut);
    }
}
