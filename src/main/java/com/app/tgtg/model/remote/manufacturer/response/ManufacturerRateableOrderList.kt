package com.app.tgtg.model.remote.manufacturer.response

import kotlinx.serialization.Serializable

/**
 * The rateable manufacturer orders, kept together so they can be saved as one value.
 */
@Serializable
data class ManufacturerRateableOrderList(
    val orders: List<ManufacturerRateableOrder> = emptyList()
)
