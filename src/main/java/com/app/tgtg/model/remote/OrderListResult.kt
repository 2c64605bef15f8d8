package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Reply of the active and inactive order lists: the orders and the server's clock at answer time.
 */
@Serializable
data class OrderListResult(
    val currentServerTime: String? = null,
    val orderList: List<Order>? = null,
)
