package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

/**
 * Body of the pay-order call; no caller fills it yet.
 */
@Serializable
class CreatePaymentRequest
