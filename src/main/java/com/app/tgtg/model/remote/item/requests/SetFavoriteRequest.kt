package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Body of setItemFavorite: whether the item becomes a favorite (the item id goes in the path).
 */
@Serializable
data class SetFavoriteRequest(
    val isFavorite: Boolean = false
)
