package app.repository

import app.util.TokenUtil
import extensions.isHttpError

/**
 * Runs an API [request] with a valid token: it checks the access token first and, when the server
 * answers 401, refreshes the token and runs the request once more.
 */
suspend fun <T> withTokenRefresh(request: suspend () -> T): T {
    TokenUtil.validateToken()
    return try {
        request()
    } catch (e: Exception) {
        if (!e.isHttpError(401) || !TokenUtil.refreshToken()) throw e
        request()
    }
}
