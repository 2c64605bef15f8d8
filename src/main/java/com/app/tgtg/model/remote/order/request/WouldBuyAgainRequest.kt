package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the would-buy-again call: whether the user would buy the same again.
 */
@Serializable
data class WouldBuyAgainRequest(
    val wouldBuyAgain: Boolean = false,
)
