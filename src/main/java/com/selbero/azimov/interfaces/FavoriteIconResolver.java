/*
 * One method maps a favorite status and the object to a drawable resource id.
 */
package com.selbero.azimov.interfaces;

import com.selbero.azimov.favorites.FavoriteStatus;
import com.selbero.azimov.objects.DataObject;

/** Picks the favorite icon of an object. */
public interface FavoriteIconResolver {

    int getIconResource(FavoriteStatus status, DataObject dataObject);
}
