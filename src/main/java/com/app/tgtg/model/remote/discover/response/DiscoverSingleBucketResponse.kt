package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.Serializable

/**
 * Reply of getDiscoverSingleBucket: the one bucket asked for.
 */
@Serializable
data class DiscoverSingleBucketResponse(
    val bucket: DiscoverBucket = DiscoverBucket()
)
