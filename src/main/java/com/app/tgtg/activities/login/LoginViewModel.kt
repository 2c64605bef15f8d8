package com.app.tgtg.activities.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiService
import app.analytics.EventTrackingManager
import app.repository.AppRepository
import app.repository.AppStartRepository
import app.repository.EventRepository
import app.repository.LoginResult
import app.repository.LoginSuccess
import app.repository.LoginTerms
import app.repository.UserRepository
import app.settings.AppSettings
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.response.LoginResponse
import db.CountryInfo
import db.LocationManager
import db.SettingsCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import work.WorkScheduler
import java.net.HttpURLConnection

/**
 * The email login: [loginByEmail] asks the server to mail a login link and waits for it to be
 * opened; [acceptLogin] finishes a login from the link itself. Both poll the server with the
 * stored polling id until it gives tokens, then keep the tokens and the user.
 */
class LoginViewModel(
    @Suppress("UNUSED_PARAMETER") locationManager: LocationManager,
    private val apiService: ApiService,
    @Suppress("UNUSED_PARAMETER") userRepository: UserRepository,
    @Suppress("UNUSED_PARAMETER") appRepository: AppRepository,
    @Suppress("UNUSED_PARAMETER") appStartRepository: AppStartRepository,
    @Suppress("UNUSED_PARAMETER") eventRepository: EventRepository,
    @Suppress("UNUSED_PARAMETER") workScheduler: WorkScheduler,
    @Suppress("UNUSED_PARAMETER") eventTrackingManager: EventTrackingManager,
) : ViewModel() {

    private val loginLiveData = MutableLiveData<LoginResult>(LoginResult.Idle)

    /** The address the login link was mailed to while the screen waits for it; null otherwise. */
    val linkSentTo = MutableLiveData<String?>()

    /** An error to show, as a string resource id. */
    val error = MutableLiveData<Int?>()

    fun getLoginLiveData(): LiveData<LoginResult> = loginLiveData

    /**
     * Asks for a login link for [email]. A known address gets a polling id, which is stored as
     * "currentPollingId", and the login is then polled for; an unknown one gets the terms.
     */
    fun loginByEmail(email: String) {
        loginLiveData.value = LoginResult.Loading
        viewModelScope.launch {
            val response = try {
                apiService.authByEmail(EmailAuthenticateRequest(email))
            } catch (e: Exception) {
                loginLiveData.value = LoginResult.Idle
                error.value = R.string.login_error_request_failed
                return@launch
            }
            val pollingId = response.pollingId
            if (response.state == "WAIT" && pollingId != null) {
                AppSettings.settings.edit()
                    .putString("currentPollingId", pollingId)
                    .putBoolean("emailSignupOngoing", false)
                    .apply()
                linkSentTo.value = email
                loginLiveData.value = LoginResult.Idle
                val tokens = pollForTokens(email, pollingId, attempts = Int.MAX_VALUE)
                if (tokens != null) {
                    saveLogin(tokens)
                    loginLiveData.value = LoginSuccess(SplashActivity::class.java, clearStack = true)
                }
            } else {
                loginLiveData.value = LoginTerms(email)
            }
        }
    }

    /**
     * Finishes the login of a "login/accept" link sent to [email] with its [token]: polls with the
     * stored [pollingId] until the server gives tokens, or, when it knows no such polling (the link
     * opened on another device), signs in with the link's token. [onSuccess] gets whether this was
     * a new signup; [onFail] a message to show.
     */
    fun acceptLogin(
        token: String,
        email: String,
        pollingId: String,
        onSuccess: (Boolean) -> Unit,
        onFail: (Int) -> Unit,
    ) {
        viewModelScope.launch {
            val tokens = try {
                pollForTokens(email, pollingId, attempts = LINK_POLL_ATTEMPTS)
                    ?: apiService.authByRequestToken(AuthByRequestTokenRequest(token))
            } catch (e: Exception) {
                null
            }
            if (tokens?.accessToken != null) {
                saveLogin(tokens)
            } else if (CountryInfo.instance.accessToken == null) {
                // Unless the login screen's own polling finished this login meanwhile.
                onFail(R.string.login_error_link_expired)
                return@launch
            }
            onSuccess(AppSettings.settings.getBoolean("emailSignupOngoing", false))
        }
    }

    /**
     * Polls authByRequestPollingId until it gives tokens (200), at most [attempts] times and while
     * [pollingId] is the stored one; null when the server refuses the polling id or the polling
     * ends. 202 means not accepted yet.
     */
    private suspend fun pollForTokens(email: String, pollingId: String, attempts: Int): LoginResponse? {
        var left = attempts
        // Stops once this login is no longer the one pending (finished or given up elsewhere).
        while (left-- > 0 && AppSettings.pollingId == pollingId) {
            val response = try {
                apiService.authByRequestPollingId(AuthByRequestPollingIdRequest(email, pollingId))
            } catch (e: Exception) {
                null
            }
            val body = response?.body()
            if (response != null && response.code() == HttpURLConnection.HTTP_OK && body?.accessToken != null) return body
            if (response != null && response.code() != HttpURLConnection.HTTP_ACCEPTED) return null
            delay(POLL_INTERVAL_MS)
        }
        return null
    }

    /** Keeps the tokens, then the user, the user's settings and the app settings. */
    private suspend fun saveLogin(tokens: LoginResponse) {
        CountryInfo.instance.saveTokens(tokens.accessToken, tokens.refreshToken, tokens.accessTokenTtlSeconds)
        try {
            val startup = apiService.getStartup()
            startup.appSettings?.let { SettingsCache.instance.saveSettings(it) }
            startup.userSettings?.let { CountryInfo.instance.saveUserSettings(it) }
            startup.user?.let { CountryInfo.instance.saveUser(it) }
        } catch (e: Exception) {
            // The tokens are kept; the user's data loads on the next start.
        }
    }

    companion object {
        private const val POLL_INTERVAL_MS = 3000L
        private const val LINK_POLL_ATTEMPTS = 5
    }
}
