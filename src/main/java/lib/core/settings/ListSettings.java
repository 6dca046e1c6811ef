/*
 * Flags for what list rows show. Each is read from the settings store at each call, so a change
 * there takes effect on the next read.
 */
package lib.core.settings;

import com.selbero.azimov.services.ShareSettings;

/** What the list rows show (config_lists.xml, overridable in the settings store). */
public final class ListSettings {

    private ListSettings() {
    }

    public static boolean showDetails() {
        return ShareSettings.getFlag("show_details");
    }

    public static boolean showDegree() {
        return ShareSettings.getFlag("show_degree");
    }

    public static boolean showIcons() {
        return ShareSettings.getFlag("show_icons");
    }
}
