package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * The user's impact as kept in the settings store: bags saved, CO2e saved (kg) and money saved.
 */
@Serializable
data class Impact(
    var magicBagCount: Int = 0,
    val co2eSaved: Double = 0.0,
    val moneySaved: Double = 0.0
)
