package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

/**
 * One entry of an item's price calculations: the total price of a quantity.
 */
@Serializable
data class PriceCalculation(
    val quantity: Int = 1,
    val totalPrice: com.app.tgtg.model.remote.order.OrderPrice? = null
)
