package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * Reply of the login calls: the new access and refresh tokens and the access token's lifetime.
 */
@Serializable
data class LoginResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val accessTokenTtlSeconds: Long = 0L
)
