package com.app.tgtg.model.remote.support

import kotlinx.serialization.Serializable

/**
 * How a refund is paid out.
 */
@Serializable
enum class RefundType {
    ORIGINAL_PAYMENT,
}
