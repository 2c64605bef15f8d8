package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Request body of refreshToken: the refresh token to trade for new tokens.
 */
@Serializable
data class RefreshToken(
    var refreshToken: String? = null
) {
    /** Sets the refresh token and returns this request. */
    fun setToken(token: String): RefreshToken {
        refreshToken = token
        return this
    }
}
