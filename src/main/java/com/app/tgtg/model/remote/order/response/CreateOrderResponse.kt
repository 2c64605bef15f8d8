package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.Serializable

/**
 * Reply of the create-order call, which carries the new order's id.
 */
@Serializable
data class CreateOrderResponse(
    val orderId: String? = null,
)
