package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.Serializable

/**
 * Where a payment stands: authorized (the order is paid) or failed (the order is given up).
 */
@Serializable
enum class PaymentState {
    AUTHORIZED,
    FAILED,
}
