package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.Serializable

/**
 * Body of the payment-methods calls; no caller fills it yet.
 */
@Serializable
class PaymentMethodsRequest
