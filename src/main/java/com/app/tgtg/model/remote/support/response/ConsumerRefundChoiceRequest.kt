package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.Serializable

/**
 * Body of the refund-choice call; no caller fills it yet.
 */
@Serializable
class ConsumerRefundChoiceRequest
