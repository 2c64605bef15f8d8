package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

/**
 * Request body of authByRequestPollingId: the email and the polling id that authByEmail gave.
 */
@Serializable
data class AuthByRequestPollingIdRequest(
    val email: String = "",
    val requestPollingId: String = ""
)
