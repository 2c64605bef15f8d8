package com.app.tgtg.model.remote.manufacturer.request

import kotlinx.serialization.Serializable

/**
 * Body of getManufacturerItems: the user, their country and the page to fetch.
 */
@Serializable
data class ManufacturerItemsRequest(
    val userId: String? = null,
    val countryIso: String? = null,
    val pageSize: Int = 0,
    val page: Int = 0
)
