package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the active-orders call.
 */
@Serializable
data class ListActiveOrdersRequest(
    val userId: String? = null,
)
