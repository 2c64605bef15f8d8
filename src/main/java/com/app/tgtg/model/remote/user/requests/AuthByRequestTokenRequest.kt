package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

/**
 * Request body of authByRequestToken: the token of the login link.
 */
@Serializable
data class AuthByRequestTokenRequest(
    val requestToken: String = ""
)
