package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.Serializable

/**
 * Reply of the pay, payment and additional-authorization calls; the app reads nothing from it yet.
 */
@Serializable
class PaymentResponse
