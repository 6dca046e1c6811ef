package com.obvalin.events

import com.selbero.azimov.favorites.FavoriteStatus
import com.selbero.azimov.interfaces.FavoriteIconResolver
import com.selbero.azimov.objects.DataObject
import com.selbero.azimov.objects.FavoriteButtonEntity
import com.selbero.azimov.objects.FavoriteButtonObject
import com.selbero.azimov.objects.FavoriteButtonRecord

class FavoriteIconProvider : FavoriteIconResolver {
    override fun getIconResource(mStatus: FavoriteStatus, mDataObject: DataObject): Int {

        // Favorite button objects use the btn_favorite pair of icons, and every other object uses
        // the star pair.
        val stateDark = mDataObject is FavoriteButtonObject || mDataObject is FavoriteButtonRecord || mDataObject is FavoriteButtonEntity
        // This is the default for non-button objects, which keep the unfilled star for any status
        // except FAVORITED.
        var resID = R.drawable.index_fav_star_0
        if (stateDark) {
            when (mStatus) {
                FavoriteStatus.FAVORITED -> resID = R.drawable.btn_favorite_1
                else -> resID = R.drawable.btn_favorite_0
            }
        } else {
            when (mStatus) {
                FavoriteStatus.FAVORITED -> resID = R.drawable.index_fav_star_1
                else -> {
                }
            }
        }

        return resID
    }
}
