package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The signed-in user's settings (user_settings): what the app shows and which data to refresh.
 */
@Serializable
data class UserSettings(
    val brazeExternalId: String? = null,
    val hasActiveOrders: Boolean = false,
    val hasAnyVouchers: Boolean = false,
    val showManufacturerItems: Boolean = false,
    val myStoreUrl: String? = null,
    val blogUrl: String? = null,
    val panicMessage: String? = null
)
