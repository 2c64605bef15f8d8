package com.app.tgtg.model.remote.mapService

import kotlinx.serialization.Serializable

/**
 * A place: its coordinates in degrees and, where known, its address.
 */
@Serializable
data class GeoLocation(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val address: String? = null
)
