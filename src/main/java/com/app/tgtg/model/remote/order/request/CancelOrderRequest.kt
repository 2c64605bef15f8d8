package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the cancel and abort calls: the id of the cancel reason.
 */
@Serializable
data class CancelOrderRequest(
    val cancelReasonId: String = "",
)
