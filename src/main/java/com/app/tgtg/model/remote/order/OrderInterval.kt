package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * A time window of an order (pickup or redeem). intervalEnd is an ISO date-time string.
 */
@Serializable
data class OrderInterval(
    val intervalEnd: String? = null,
    val intervalStart: String? = null,
) : java.io.Serializable
