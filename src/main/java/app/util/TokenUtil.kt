package app.util

import api.AuthService
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.settings.AppSettings
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import db.CountryInfo
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

object TokenUtil {
    // Mutex ensures validateToken() is never run in parallel, so only one refresh happens at a time.
    private val mutex = Mutex()

    /**
     * Returns true only when new tokens were saved; any other response or a missing token gives
     * false.
     */
    suspend fun refreshToken(): Boolean {
        val tokenDriver = CountryInfo.instance
        // Falls back to the persisted refresh token when none is held in memory.
        if (tokenDriver.refreshToken == null) {
            if (AppSettings.settings.getString("refreshToken", null) != null) {
                tokenDriver.refreshToken = AppSettings.settings.getString("refreshToken", null)
            }
        }

        // With no refresh token in memory or settings, no request is made.
        if (tokenDriver.refreshToken == null) return false
        if (AuthService.instance == null) AuthService.instance = AuthService()
        var result: Response<RefreshTokenResult>
        var success = false
        result = AuthService.instance!!.apiService.refreshToken(
            RefreshToken().setToken(
                if (tokenDriver.refreshToken == null) {
                    if (AppSettings.settings.getString("refreshToken", null) != null) {
                        tokenDriver.refreshToken = AppSettings.settings.getString("refreshToken", null)
                    }
                    tokenDriver.refreshToken!!
                } else tokenDriver.refreshToken!!
            )
        )
        val body = result.body()
        // A 2xx status with an empty body counts as failure.
        if (body != null && result.isSuccessful) {
            CountryInfo.instance.saveTokens(
                body.accessToken,
                body.refreshToken,
                body.accessTokenTtlSeconds
            )
            success = true
        }
        else if (result.code() == 401) {
            // 401 and 403 both log the user out; other failure codes keep the current tokens.
            EventTrackingManager.logEvent(
                AnalyticsEvent.DEBUG_SYSTEM_LOG_OUT,
                mapOf("Status_Code" to "Unauthorized")
            )
            CountryInfo.instance.logout()
        }
        else if (result.code() == 403) {
            EventTrackingManager.logEvent(
                AnalyticsEvent.DEBUG_SYSTEM_LOG_OUT,
                mapOf("Status_Code" to "Forbidden")
            )
            CountryInfo.instance.logout()
        }
        return success
    }

    /**
     * Suspends while [validateToken] is checking or refreshing the token, so a request does not go
     * out with a token that is being replaced.
     */
    suspend fun awaitPendingRefresh() {
        mutex.withLock { }
    }

    /**
     * Checks the access token expiration time and refreshes the token when it has expired.
     * Calls are serialized by [mutex], so parallel attempts do not refresh twice at once.
     */
    suspend fun validateToken(){
        mutex.withLock {
            // Seconds since the epoch, compared directly with the stored expiry.
            val now: Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000
            if (CountryInfo.instance.accessTokenExpiresAtUtc == null) {
                CountryInfo.instance.accessTokenExpiresAtUtc =
                    AppSettings.settings.getLong("accessTokenExpiresAtUtc", 0L)
            }
            // A missing expiry reads as 0, so any positive time triggers a refresh.
            if (now > (CountryInfo.instance.accessTokenExpiresAtUtc ?: 0L)) {
                refreshToken()
            }
        }
    }
}
