/*
 * Enum with INDEPENDENT as its only constant.
 */
package com.selbero.azimov.navigation;

/**
 * How a screen is instantiated.
 */
public enum InstanceMode {
    INDEPENDENT
}
