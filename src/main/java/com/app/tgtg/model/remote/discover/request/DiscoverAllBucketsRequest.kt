package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable
import model.Filters

/**
 * Body of getDiscoverAllBuckets: the user, location, search radius and the user's filters.
 */
@Serializable
data class DiscoverAllBucketsRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null,
    val radius: Double? = null,
    val filter: Filters? = null
)
