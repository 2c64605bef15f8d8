package com.app.tgtg.model.remote.mapService.response

import com.app.tgtg.model.remote.mapService.GeoLocation
import kotlinx.serialization.Serializable

/**
 * Reply of searchLocation: the places that match the search text.
 */
@Serializable
data class SearchLocationResponse(
    val locations: List<GeoLocation> = emptyList()
)
