/*
 * Models login as idle, loading, or success holding an optional response.
 */
package app.repository

import com.app.tgtg.model.remote.user.response.LoginResponse

sealed interface LoginResult {
    object Idle : LoginResult

    object Loading : LoginResult

    class Success(
        val loginResponse: LoginResponse? = null
    ) : LoginResult
}
