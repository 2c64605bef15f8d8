package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.Serializable

/**
 * Reply of getDiscoverAllBuckets: every bucket of the discover screen, in order.
 */
@Serializable
data class DiscoverAllBucketsResponse(
    val buckets: List<DiscoverBucket> = emptyList()
)
