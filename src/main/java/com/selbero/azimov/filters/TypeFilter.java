/*
 * Reads the excluded_type setting once, when the filter is built, so a later change in settings
 * needs a new instance.
 */
package com.selbero.azimov.filters;

import android.text.TextUtils;

import com.selbero.azimov.services.ShareSettings;

/** The event type the lists leave out (setting excluded_type); disabled when that is empty. */
public class TypeFilter {

    private final String excludedType = ShareSettings.getSetting("excluded_type");

    public boolean isEnabled() {
        return !TextUtils.isEmpty(excludedType);
    }

    public String getExcludedType() {
        return excludedType;
    }
}
