package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

/**
 * One payment method offered to the user, and whether it is the preferred one.
 */
@Serializable
data class PaymentMethods(
    val paymentType: PaymentType? = null,
    val isPreferred: Boolean = false,
)
