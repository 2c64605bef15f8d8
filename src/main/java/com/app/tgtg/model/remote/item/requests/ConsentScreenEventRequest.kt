package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Body of postConsentScreenEvent: one anonymous event of the consent screen.
 */
@Serializable
data class ConsentScreenEventRequest(
    val eventName: String = "",
    val consentKey: String? = null,
    val consentValue: String? = null,
    val isLoggedIn: Boolean? = null,
    val isFromDeepLink: Boolean? = null,
    val language: String? = null
)
