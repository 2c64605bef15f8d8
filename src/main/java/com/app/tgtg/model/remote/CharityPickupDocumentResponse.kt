package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Reply with the address of a charity order's pickup document.
 */
@Serializable
data class CharityPickupDocumentResponse(
    val charityPickupDocumentUrl: String? = null,
)
