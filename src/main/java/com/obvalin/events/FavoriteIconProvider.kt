/*
 * Picks the drawable for a favorite indicator. Favorite-button objects get the button pair of
 * icons, and every other data object gets the star pair. In both pairs the favorited status
 * selects the second icon.
 */
package com.obvalin.events

import com.selbero.azimov.favorites.FavoriteStatus
import com.selbero.azimov.interfaces.FavoriteIconResolver
import com.selbero.azimov.objects.DataObject
import com.selbero.azimov.objects.FavoriteButtonEntity
import com.selbero.azimov.objects.FavoriteButtonObject
import com.selbero.azimov.objects.FavoriteButtonRecord

class FavoriteIconProvider : FavoriteIconResolver {
    override fun getIconResource(status: FavoriteStatus, dataObject: DataObject): Int {

        val isFavoriteButton = dataObject is FavoriteButtonObject || dataObject is FavoriteButtonRecord || dataObject is FavoriteButtonEntity
        // The unfavorited star is the default, so a non-button object in any status other than
        // favorited keeps it.
        var resID = R.drawable.index_fav_star_0
        if (isFavoriteButton) {
            when (status) {
                FavoriteStatus.FAVORITED -> resID = R.drawable.btn_favorite_1
                else -> resID = R.drawable.btn_favorite_0
            }
        } else {
            when (status) {
                FavoriteStatus.FAVORITED -> resID = R.drawable.index_fav_star_1
                else -> {
                }
            }
        }

        return resID
    }
}
