/*
 * Single-method callback, so it can be passed as a lambda.
 */
package com.selbero.azimov.interfaces;

/**
 * Callback told whether an action (consent, login, sync, setting) succeeded; null when it could not tell.
 */
public interface PushSettings {
    void onComplete(Boolean success);
}
