package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * An order's price: the amount as a decimal value and its currency code.
 */
@Serializable
data class OrderPrice(
    val currency: String? = null,
    val value: Double? = null,
) : java.io.Serializable
