/*
 * Sends a screen view, named by the screen's simple class name, to the TrackingModule. This
 * happens only when a module is registered, tracking is enabled and the user hasn't opted out.
 */
package com.selbero.azimov.util;

import com.selbero.azimov.ui.NavigableScreen;

import sdk.core.framework.modules.ModuleRegistry;
import sdk.core.tracking.TrackingModule;

/**
 * Records screen views while tracking is enabled and not opted out.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void track(NavigableScreen screen) {
        TrackingModule tracking = ModuleRegistry.getInstance().get(TrackingModule.class);
        if (tracking != null && tracking.getTrackingSettings().isEnabled() && !tracking.getTrackingSettings().isOptedOut()) {
            tracking.trackScreen(screen.getClass().getSimpleName());
        }
    }
}
