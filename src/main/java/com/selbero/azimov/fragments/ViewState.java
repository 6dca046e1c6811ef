package com.selbero.azimov.fragments;

/** The state a screen's view is rendered from. */
public class ViewState {
}
