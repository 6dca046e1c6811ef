/*
 * Callbacks for each lifecycle phase of a screen, with Phase naming the same eight phases as
 * values. Create and restore get the saved Bundle, and save gets the one to fill.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;

/**
 * Hears the lifecycle phases of a screen.
 */
public interface LifecycleObserver {

    enum Phase { create, destroy, pause, resume, restore, save, start, stop }

    void onCreate(Bundle saved);

    void onDestroy();

    void onPause();

    void onResume();

    void onRestore(Bundle saved);

    void onSave(Bundle outState);

    void onStart();

    void onStop();

    boolean isActive();
}
