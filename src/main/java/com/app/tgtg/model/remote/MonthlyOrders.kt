package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The orders of one month, one section of the order history list.
 */
@Serializable
data class MonthlyOrders(
    val month: String? = null,
    val orders: List<Order> = emptyList(),
)
