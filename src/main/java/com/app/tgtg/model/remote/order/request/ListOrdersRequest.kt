package com.app.tgtg.model.remote.order.request

import com.app.tgtg.model.remote.item.requests.Paging
import kotlinx.serialization.Serializable

/**
 * Body of the order history calls: the user and the page wanted.
 */
@Serializable
data class ListOrdersRequest(
    val userId: String? = null,
    val paging: Paging? = null,
)
