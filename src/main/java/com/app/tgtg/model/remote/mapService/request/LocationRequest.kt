package com.app.tgtg.model.remote.mapService.request

import kotlinx.serialization.Serializable

/**
 * Body of searchLocation: the text to search places for.
 */
@Serializable
data class LocationRequest(
    val query: String = ""
)
