package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

/**
 * Request body of redeemCharityOrder: the charity that collects the order.
 */
@Serializable
data class RedeemCharityOrderRequest(
    val charityId: String
)
