package com.app.tgtg.model.remote.manufacturer.response

import kotlinx.serialization.Serializable

/**
 * A manufacturer order the user can still rate.
 */
@Serializable
data class ManufacturerRateableOrder(
    val orderId: String? = null
)
