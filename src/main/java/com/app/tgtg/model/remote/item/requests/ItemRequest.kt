package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/**
 * Body of getItem: the asking user and location (the item id goes in the path).
 */
@Serializable
data class ItemRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null
)
