package com.selbero.azimov.favorites;

/** Whether an object is a favorite. */
public enum FavoriteStatus { FAVORITED, NOT_FAVORITED }
