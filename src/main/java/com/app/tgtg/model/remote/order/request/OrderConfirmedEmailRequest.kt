package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the send-order-confirmed-email call: the address the confirmation goes to.
 */
@Serializable
data class OrderConfirmedEmailRequest(
    val email: String? = null,
)
