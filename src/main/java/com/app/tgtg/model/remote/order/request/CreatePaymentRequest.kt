package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the pay-order call: the payment method's type and the payment provider's token for it,
 * and where the provider returns the user after a redirect.
 */
@Serializable
data class CreatePaymentRequest(
    val paymentType: String? = null,
    val token: String? = null,
    val returnUrl: String? = null
)
