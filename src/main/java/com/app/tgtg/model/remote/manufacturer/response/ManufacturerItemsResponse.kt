package com.app.tgtg.model.remote.manufacturer.response

import kotlinx.serialization.Serializable

/**
 * Reply of getManufacturerItems: one page of manufacturer items, null when the list is missing.
 */
@Serializable
data class ManufacturerItemsResponse(
    val manufacturerItems: List<ManufacturerItem>? = null
)
