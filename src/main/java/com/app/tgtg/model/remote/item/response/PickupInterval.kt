package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * The pickup window of an item; intervalStart is a date string, null when not set.
 */
@Serializable
data class PickupInterval(
    val intervalStart: String? = null
) : java.io.Serializable
