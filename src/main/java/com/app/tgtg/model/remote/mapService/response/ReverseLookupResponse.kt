package com.app.tgtg.model.remote.mapService.response

import com.app.tgtg.model.remote.mapService.GeoLocation
import kotlinx.serialization.Serializable

/**
 * Reply of lookupLocation: the place found at the given coordinates, null when none.
 */
@Serializable
data class ReverseLookupResponse(
    val location: GeoLocation? = null
)
