package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * Body of the rate-order call: three scores and the NPS rating.
 */
@Serializable
data class OrderRatingItem(
    val overallRating: Rating? = null,
    val serviceRating: Rating? = null,
    val foodRating: Rating? = null,
    val rating: NpsRating? = null,
)
