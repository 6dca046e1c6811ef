/*
 * Single-method interface, so implementations can be given as lambdas.
 */
package com.selbero.azimov.interfaces;

/** Keys the user's data. */
public interface UserDataDelegate {
    String getUserDataKey();
}
