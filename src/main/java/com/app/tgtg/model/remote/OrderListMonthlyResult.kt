package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Reply of the paged order history: the orders grouped by month and the server's clock at answer
 * time.
 */
@Serializable
data class OrderListMonthlyResult(
    val currentServerTime: String? = null,
    val orders: List<MonthlyOrders> = emptyList(),
)
