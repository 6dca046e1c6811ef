/*
 * Immutable account name; current() rebuilds it from the "account" preference, and
 * ShareSettings.getAccountValue looks up its value under "account_value_" plus the name.
 */
package com.selbero.azimov.objects;

import com.selbero.azimov.services.ShareSettings;

/**
 * The account that login gave; its value is kept in ShareSettings.
 */
public final class Account {

    private final String name;

    public Account(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The current account, or null when none is stored. */
    public static Account current() {
        String name = ShareSettings.prefs().getString("account", null);
        return name == null ? null : new Account(name);
    }
}
