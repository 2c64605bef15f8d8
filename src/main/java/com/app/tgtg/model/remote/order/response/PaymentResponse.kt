package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.Serializable

/**
 * Reply of the pay, payment and additional-authorization calls: the payment, its order and its
 * state.
 */
@Serializable
data class PaymentResponse(
    val paymentId: String? = null,
    val orderId: String? = null,
    val state: PaymentState? = null
)
