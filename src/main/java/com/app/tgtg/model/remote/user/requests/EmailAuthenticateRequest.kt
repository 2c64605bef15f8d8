package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

/**
 * Request body of authByEmail: the address that the login link goes to.
 */
@Serializable
data class EmailAuthenticateRequest(
    val email: String = ""
)
