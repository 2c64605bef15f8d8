package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/**
 * Body of getDiscoverAllBuckets: the user, location and search radius.
 */
@Serializable
data class DiscoverAllBucketsRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null,
    val radius: Double? = null
)
