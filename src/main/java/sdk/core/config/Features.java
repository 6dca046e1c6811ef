/*
 * Feature flags for the settings and notes screens. Each getter reads its key from the settings
 * store at call time, so nothing is cached and a stored change applies on the next call.
 */
package sdk.core.config;

import com.selbero.azimov.services.ShareSettings;

/** Feature flags of the settings and notes screens (config_settings.xml, overridable in the settings store). */
public final class Features {

    private Features() {
    }

    public static boolean isDataSharingEnabled() {
        return ShareSettings.getFlag("is_data_sharing_enabled");
    }

    public static boolean isAnalyticsEnabled() {
        return ShareSettings.getFlag("is_analytics_enabled");
    }

    public static boolean isAttendeeListEnabled() {
        return ShareSettings.getFlag("is_attendee_list_enabled");
    }

    public static boolean isBluetoothSharingEnabled() {
        return ShareSettings.getFlag("is_bluetooth_sharing_enabled");
    }

    public static boolean isTrackingAvailable() {
        return ShareSettings.getFlag("is_tracking_available");
    }

    public static boolean isMessagingEnabled() {
        return ShareSettings.getFlag("is_messaging_enabled");
    }

    public static boolean isNetworkingEnabled() {
        return ShareSettings.getFlag("is_networking_enabled");
    }

    public static boolean isPushEnabled() {
        return ShareSettings.getFlag("is_push_enabled");
    }

    public static boolean isLogoutButtonAvailable() {
        return ShareSettings.getFlag("is_logout_button_available");
    }

    /**
     * The last three flags shape the note filter: whether it is the simple form, whether it shows
     * a header, and whether it shows when empty.
     */
    public static boolean isSimpleNoteFilter() {
        return ShareSettings.getFlag("is_simple_note_filter");
    }

    public static boolean showNoteFilterHeader() {
        return ShareSettings.getFlag("show_note_filter_header");
    }

    public static boolean showEmptyNoteFilter() {
        return ShareSettings.getFlag("show_empty_note_filter");
    }
}
