/*
 * Stateless Function1 singleton whose invoke returns its argument cast to ViewState; callers share
 * the single instance.
 */
package com.selbero.azimov.fragments;

import kotlin.jvm.functions.Function1;

public final class IdentityFunction implements Function1 {
    public static final IdentityFunction instance = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public final Object invoke(Object o) {
        return (ViewState) o;
    }
}
