package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * Reply of listItems: the matching items.
 */
@Serializable
data class ListItemResponse(
    val items: List<Item> = emptyList()
)
