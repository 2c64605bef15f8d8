package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/**
 * A store as the API gives it; passed between screens as an Intent extra.
 */
@Serializable
data class StoreInformation(
    val store_id: String? = null,
    val store_name: String? = null,
    val branch: String? = null,
    val address: String? = null,
    val store_location: LatLngInfo? = null,
    val distance: Double? = null,
    val items: List<com.app.tgtg.model.remote.item.response.Item> = emptyList(),
    val badges: List<app.model.StoreBadge> = emptyList()
) : java.io.Serializable
