/*
 * Lists the states an order can be in, serialized by constant name.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * State of an order.
 */
@Serializable
enum class OrderState {
    ACTIVE,
    REDEEMED,
    UNREDEEMED,
    NOT_COLLECTED,
    CANCELLED,
}
