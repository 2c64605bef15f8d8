package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.CancelOrderState
import kotlinx.serialization.Serializable

/**
 * Reply of a cancel call, carrying the outcome.
 */
@Serializable
data class CancelOrderResponse(
    val state: CancelOrderState? = null,
)
