package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * Outcome of a cancel request.
 */
@Serializable
enum class CancelOrderState {
    SUCCESS,
    CANCEL_DEADLINE_EXCEEDED,
    ALREADY_CANCELLED,
}
