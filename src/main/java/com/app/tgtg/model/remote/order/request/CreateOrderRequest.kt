package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Request body of createOrder: how many of the item to reserve.
 */
@Serializable
data class CreateOrderRequest(
    val itemCount: Int = 1
)
