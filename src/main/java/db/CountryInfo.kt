package db

import app.settings.AppSettings

/**
 * The session: the user's access and refresh tokens, kept in memory and in the settings store.
 */
class CountryInfo {
    var accessToken: String? = null
    var refreshToken: String? = null

    /** Seconds since the epoch, UTC, at which the access token expires. */
    var accessTokenExpiresAtUtc: Long? = null

    fun saveTokens(accessToken: String?, refreshToken: String?, accessTokenTtlSeconds: Long) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        accessTokenExpiresAtUtc = System.currentTimeMillis() / 1000 + accessTokenTtlSeconds
        AppSettings.settings.edit()
            .putString("accessToken", accessToken)
            .putString("refreshToken", refreshToken)
            .putLong("accessTokenExpiresAtUtc", accessTokenExpiresAtUtc!!)
            .apply()
    }

    /** Forgets the tokens, so the user is signed out. */
    fun logout() {
        accessToken = null
        refreshToken = null
        accessTokenExpiresAtUtc = null
        AppSettings.settings.edit()
            .remove("accessToken")
            .remove("refreshToken")
            .remove("accessTokenExpiresAtUtc")
            .apply()
    }

    companion object {
        @JvmStatic
        val instance = CountryInfo()
    }
}
