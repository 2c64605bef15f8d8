package com.app.tgtg.model.remote.payment.response

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.Serializable

/**
 * Reply of the payment-methods calls: the methods offered.
 */
@Serializable
data class PaymentMethodsResponse(
    val paymentMethods: List<PaymentMethods> = emptyList(),
)
