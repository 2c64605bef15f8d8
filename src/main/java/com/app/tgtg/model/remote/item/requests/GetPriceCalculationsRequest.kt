package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Body of getPriceCalculations: the quantity to price (the item id goes in the path).
 */
@Serializable
data class GetPriceCalculationsRequest(
    val quantity: Int = 1
)
