/*
 * Singleton that maps an enum constant to a flag key, e.g. attendee_list reads
 * "feature_attendee_list" through ShareSettings.getFlag.
 */
package com.selbero.azimov.services;

/** Runtime feature switches, read from the settings flags "feature_<name>". */
public class FeatureManager {

    public enum Feature { attendee_list }

    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Feature feature) {
        return ShareSettings.getFlag("feature_" + feature.name());
    }
}
