package com.app.tgtg.model.remote.manufacturer.request

import kotlinx.serialization.Serializable

/**
 * Body of markManufacturerTooltipSeen: the user who has seen the manufacturer tooltip.
 */
@Serializable
data class ManufacturerTooltipMarkAsSeenRequest(
    val userId: String? = null
)
