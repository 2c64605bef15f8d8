package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the send-order-confirmed-email call; no caller fills it yet.
 */
@Serializable
class OrderConfirmedEmailRequest
