package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Body of postConsentScreenEvent: one anonymous event of the consent screen.
 */
@Serializable
data class ConsentScreenEventRequest(
    val eventName: String = ""
)
