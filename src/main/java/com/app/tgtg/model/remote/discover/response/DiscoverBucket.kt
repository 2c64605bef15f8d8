package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.Serializable

/**
 * One row of the discover screen: its filler type, title and items.
 */
@Serializable
data class DiscoverBucket(
    val fillerType: String? = null,
    val title: String? = null,
    val items: List<Item> = emptyList()
)
