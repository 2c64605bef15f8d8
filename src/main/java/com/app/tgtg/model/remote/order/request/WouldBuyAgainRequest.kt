package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the would-buy-again call; no caller fills it yet.
 */
@Serializable
class WouldBuyAgainRequest
