package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * Reply of getCo2eSaved: the user's total CO2e saved, in kg.
 */
@Serializable
data class Co2eSavedResponse(
    val co2eSaved: Double = 0.0
)
