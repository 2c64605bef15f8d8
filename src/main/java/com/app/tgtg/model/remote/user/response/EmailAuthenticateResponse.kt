package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * Reply of authByEmail: "WAIT" with the polling id to poll with, or "TERMS" for an unknown address.
 */
@Serializable
data class EmailAuthenticateResponse(
    val state: String? = null,
    val pollingId: String? = null
)
