package com.app.tgtg.model.remote.widgets.response

import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.Serializable

/**
 * Reply of getFavouriteWidgets: the favorite items the widget shows.
 */
@Serializable
data class FavouriteWidgetResponse(
    val items: List<Item> = emptyList()
)
