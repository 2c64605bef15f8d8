package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/**
 * A plain latitude/longitude pair, in degrees.
 */
@Serializable
data class LatLngInfo(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : java.io.Serializable
