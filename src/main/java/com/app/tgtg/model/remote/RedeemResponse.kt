package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.RedeemState
import kotlinx.serialization.Serializable

/**
 * Reply of a redeem call; a null state counts as not redeemable.
 */
@Serializable
data class RedeemResponse(
    val state: RedeemState? = null,
)
