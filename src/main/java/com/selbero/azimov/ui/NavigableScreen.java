/*
 * What code outside a screen needs from it: the navigation it was opened for, an app context, its
 * title, its hosting fragment and a settable instance mode.
 */
package com.selbero.azimov.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.navigation.InstanceMode;

/**
 * A screen opened for a navigation.
 */
public interface NavigableScreen {
    Navigation getNavigation();

    Context getAppContext();

    InstanceMode getInstanceMode();

    void setInstanceMode(InstanceMode mode);

    boolean hasActiveObserver();

    CharSequence getTitle();

    Fragment getHostFragment();
}
