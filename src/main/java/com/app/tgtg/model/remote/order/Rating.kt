package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * One score of an order rating.
 */
@Serializable
data class Rating(
    val value: Int = 0,
)
