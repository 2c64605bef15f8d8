package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * One country in [AppSettings]: its ISO code and whether users there are asked for the new opt-in.
 */
@Serializable
data class CountrySettings(
    val iso: String? = null,
    val promptForNewOptIn: Boolean = false
)
