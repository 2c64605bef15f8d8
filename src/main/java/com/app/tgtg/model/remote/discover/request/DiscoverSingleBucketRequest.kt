package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/**
 * Body of getDiscoverSingleBucket: the user, location, search radius and the bucket's filler type.
 */
@Serializable
data class DiscoverSingleBucketRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null,
    val radius: Double? = null,
    val fillerType: String? = null
)
