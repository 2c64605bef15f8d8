package com.app.tgtg.activities.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.repository.AppRepository
import app.repository.AppStartRepository
import app.repository.UserRepository
import app.settings.AppSettings
import app.util.TokenUtil
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import db.CountryInfo
import utils.Utils

/**
 * The launch routing's data: whether the user is logged in ([state], after [checkLoginState]),
 * the network and the signed-in user ([repo]), the opt-in rules per country ([consentManager]),
 * and event tracking.
 */
class SplashViewModel(
    @Suppress("UNUSED_PARAMETER") appStartRepository: AppStartRepository,
    private val userRepository: UserRepository,
    private val appRepository: AppRepository,
    private val eventTrackingManager: EventTrackingManager,
) : ViewModel() {

    private val loginState = MutableLiveData<Boolean>()

    /** True when a user is logged in; set by [checkLoginState]. */
    val state: LiveData<Boolean> get() = loginState

    val repo = Repo(userRepository.context)

    /** Tells which countries ask for a new opt-in. */
    val consentManager: AppRepository get() = appRepository

    /** What the launch routing reads about the device and the signed-in user. */
    class Repo(private val context: Context) {

        /** The network, read when asked. */
        val network = Network()

        inner class Network {
            fun isOnline(): Boolean = Utils.isNetworkAvailable(context)
        }

        /** The signed-in user's settings (store portal and blog addresses...). */
        fun settings(): UserSettings = CountryInfo.instance.userSettings()

        /** The signed-in user, with its country and opt-ins. */
        fun user(): UserData = CountryInfo.instance.currentUser()
    }

    /**
     * Sets [state]: logged in when tokens are stored. An expired access token is refreshed first;
     * a refresh the server refuses logs the user out. Without a connection the stored tokens count.
     */
    suspend fun checkLoginState() {
        if (storedToken() != null) {
            try {
                TokenUtil.validateToken()
            } catch (e: Exception) {
                // Offline or the server unreachable: the stored tokens stay valid for now.
            }
        }
        loginState.value = storedToken() != null
    }

    private fun storedToken(): String? =
        CountryInfo.instance.accessToken ?: AppSettings.settings.getString("accessToken", null)

    fun track(event: AnalyticsEvent, parameters: Map<String, String?>?) {
        eventTrackingManager.logEvent(event, parameters)
    }
}
