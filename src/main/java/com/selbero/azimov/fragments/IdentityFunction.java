package com.selbero.azimov.fragments;

import g.z.c.b;

public final class IdentityFunction implements b {
    public static final IdentityFunction instance = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public final Object a(Object o) {
        // Returns its argument. The cast throws for non-ViewState values and lets null through.
        return (ViewState) o;
    }
}
