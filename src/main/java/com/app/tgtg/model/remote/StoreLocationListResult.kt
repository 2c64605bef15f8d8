package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/**
 * Reply of listAllBusinessLocations: the business locations offered in the location picker.
 */
@Serializable
data class StoreLocationListResult(
    val locations: List<LatLngInfo> = emptyList()
)
