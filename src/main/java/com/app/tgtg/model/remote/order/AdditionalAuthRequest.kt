package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * Body of the additional-authorization call of a payment; no caller fills it yet.
 */
@Serializable
class AdditionalAuthRequest
