package com.eventbase.gimbal;

/**
 * Stand-in for the beacon SDK's delegate, a device service that can't be had here: a plain object that the
 * product adds to the beacon delegate manager.
 */
public class GimbalBeaconDelegate {
}
