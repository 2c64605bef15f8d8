package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * Why an item cannot be bought right now.
 */
@Serializable
enum class ItemState {
    SOLD_OUT,
    SALES_ENDED,
    INACTIVE_TODAY
}
