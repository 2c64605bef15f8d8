package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable
import model.Filters

/**
 * Body of getDiscoverSingleBucket: the user, location, search radius, the bucket's filler type and
 * the user's filters.
 */
@Serializable
data class DiscoverSingleBucketRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null,
    val radius: Double? = null,
    val fillerType: String? = null,
    val filter: Filters? = null
)
