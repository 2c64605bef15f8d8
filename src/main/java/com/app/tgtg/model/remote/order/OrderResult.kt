package com.app.tgtg.model.remote.order

import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

/**
 * Reply of the single-order call.
 */
@Serializable
data class OrderResult(
    val order: Order = Order(),
)
