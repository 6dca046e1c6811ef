package com.selbero.azimov.objects;

/** A data object shown with a favorite button. */
public class FavoriteButtonRecord extends DataObject {
}
