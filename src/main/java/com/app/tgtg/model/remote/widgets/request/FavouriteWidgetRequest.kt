package com.app.tgtg.model.remote.widgets.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/**
 * Body of getFavouriteWidgets: the user and location the favorites widget is shown for.
 */
@Serializable
data class FavouriteWidgetRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null
)
