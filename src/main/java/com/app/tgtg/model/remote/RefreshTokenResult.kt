package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Reply of refreshToken: the new access and refresh tokens and the access token's lifetime.
 */
@Serializable
data class RefreshTokenResult(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val accessTokenTtlSeconds: Long = 0L
)
