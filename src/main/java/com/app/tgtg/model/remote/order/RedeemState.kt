package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * Outcome of a redeem request. OrderRepository.redeemOrder matches these four exhaustively.
 */
@Serializable
enum class RedeemState {
    SUCCESS,
    OUTSIDE_REDEEM_PERIOD,
    NOT_REDEEMABLE,
    ALREADY_REDEEMED,
}
