package app.repository

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import api.ApiService
import app.analytics.EventTrackingManager
import app.discover.DiscoverStep
import app.settings.AppSettings
import com.app.tgtg.model.remote.DailyReminder
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import com.app.tgtg.model.remote.user.response.DailyReminderRequestResponse
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import db.CountryInfo
import db.EventDao
import db.LocaleSettings
import db.LocationManager
import db.OrderDao
import db.SettingsCache
import db.UserDao
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import model.TrackingConsentState

/**
 * The signed-in user: tokens, user data and settings (kept in the session, [CountryInfo]), the
 * user's preferences on the server (newsletter, push notifications, daily reminder), impact
 * figures, and the tracking consent the user gives.
 */
class UserRepository(
    val context: Context,
    private val externalScope: CoroutineScope,
    val apiService: ApiService,
    private val locationManager: LocationManager,
    private val localeSettings: LocaleSettings,
    val settingsCache: SettingsCache,
    private val tracking: EventTrackingManager,
    private val eventDao: EventDao,
    private val orderDao: OrderDao,
    private val userDao: UserDao,
    private val notificationManager: NotificationManagerCompat,
) {
    private val session: CountryInfo = CountryInfo.instance

    /** Tells the tracking tools who the user is. */
    val userTracker = UserTracker()

    inner class UserTracker {
        /** Identifies [user] to the tracking tools and syncs the external id of [userSettings]. */
        fun update(user: UserData, userSettings: UserSettings) {
            tracking.identifyUser(user)
            tracking.syncBrazeUser(user, userSettings)
        }
    }

    // region Session

    /** The stored access token; null when the user is signed out. */
    fun getAccessToken(): String? =
        session.accessToken ?: AppSettings.settings.getString("accessToken", null)

    fun saveTokens(accessToken: String?, refreshToken: String?, accessTokenTtlSeconds: Long) {
        session.saveTokens(accessToken, refreshToken, accessTokenTtlSeconds)
    }

    fun saveUser(user: UserData) {
        session.saveUser(user)
        userDao.saveUser(user)
    }

    fun saveUserSettings(userSettings: UserSettings) {
        session.saveUserSettings(userSettings)
    }

    /** The signed-in user; an empty [UserData] when there is none. */
    fun getUser(): UserData = session.currentUser()

    /** The signed-in user's settings; defaults when there are none. */
    fun getUserSettings(): UserSettings = session.userSettings()

    /** How far the user got in the discover tour. */
    fun getOnboardingStep(): DiscoverStep = AppSettings.onboardingStep

    // endregion

    // region Preferences on the server

    /** Switches the newsletter on or off for the user on the server and keeps the updated user. */
    suspend fun setWantsNewsletter(wantsNewsletter: Boolean) {
        val updated = withTokenRefresh { apiService.updateUser(getUser().copy(newsletterOptIn = wantsNewsletter)) }
        saveUser(updated)
        tracking.setEmailOptIn(updated.newsletterOptIn)
    }

    /** Switches push notifications on or off for the user on the server and keeps the updated user. */
    suspend fun setWantsPushNotifications(wantsPushNotifications: Boolean) {
        val updated = withTokenRefresh { apiService.updateUser(getUser().copy(pushNotificationsOptIn = wantsPushNotifications)) }
        saveUser(updated)
        tracking.setPushOptIn(updated.wantsPushNotifications())
    }

    /** Changes the user's name on the server to [name] and keeps the updated user. */
    suspend fun setName(name: String) {
        saveUser(withTokenRefresh { apiService.updateUser(getUser().copy(name = name)) })
    }

    /** The user's daily reminder as the server has it; also kept in the settings store. */
    suspend fun getDailyReminder(): DailyReminder? {
        val reminder = withTokenRefresh { apiService.getPushNotificationAttributes() }.dailyReminder
        saveDailyReminder(reminder)
        return reminder
    }

    /** Sends the daily reminder of [request] to the server; returns the one it keeps. */
    suspend fun updateDailyReminder(request: DailyReminderRequestResponse): DailyReminder? {
        val reminder = withTokenRefresh { apiService.updatePushNotificationAttributes(request) }.dailyReminder
        saveDailyReminder(reminder)
        return reminder
    }

    private fun saveDailyReminder(reminder: DailyReminder?) {
        val editor = AppSettings.settings.edit()
        if (reminder == null) {
            editor.remove("dailyReminder")
        } else {
            editor.putString("dailyReminder", api.AuthService.json.encodeToString(DailyReminder.serializer(), reminder))
        }
        editor.apply()
    }

    // endregion

    // region Impact

    suspend fun getMoneySaved(): MoneySavedResponse =
        withTokenRefresh { apiService.getMoneySaved(getUser().userId.orEmpty()) }

    suspend fun getCo2eSaved(): Co2eSavedResponse =
        withTokenRefresh { apiService.getCo2eSaved(getUser().userId.orEmpty()) }

    // endregion

    // region Deliveries

    /** Remembers that the user was shown the new deliveries [orderIds]. */
    fun markNewDeliveriesAsShown(orderIds: List<String>) {
        val key = AppSettings.getCurrentUserId() + "_shownDeliveries"
        val shown = AppSettings.settings.getStringSet(key, emptySet()).orEmpty() + orderIds
        AppSettings.settings.edit().putStringSet(key, shown).apply()
    }

    // endregion

    // region Tracking consent

    /** Records that the consent screen ([consentKey], [consentValue]) was shown. */
    suspend fun showTrackingConsent(consentKey: String?, consentValue: String?, isLoggedIn: Boolean?, isFromDeepLink: Boolean?) {
        postConsentEvent("CONSENT_SCREEN_SHOWN", consentKey, consentValue, isLoggedIn, isFromDeepLink)
    }

    /** Records that the consent screen ([consentKey], [consentValue]) was accepted. */
    suspend fun acceptTrackingConsent(consentKey: String?, consentValue: String?, isLoggedIn: Boolean?, isFromDeepLink: Boolean?) {
        postConsentEvent("CONSENT_SCREEN_ACCEPTED", consentKey, consentValue, isLoggedIn, isFromDeepLink)
    }

    /** Records the consent the user chose; nothing when there is none. */
    suspend fun updateTrackingConsent(consent: TrackingConsentState?) {
        consent ?: return
        postConsentEvent(
            if (consent.trackingEnabled) "TRACKING_CONSENT_ENABLED" else "TRACKING_CONSENT_DISABLED",
            null, null, getAccessToken() != null, null
        )
    }

    private suspend fun postConsentEvent(eventName: String, consentKey: String?, consentValue: String?, isLoggedIn: Boolean?, isFromDeepLink: Boolean?) {
        try {
            apiService.postConsentScreenEvent(
                ConsentScreenEventRequest(
                    eventName = eventName,
                    consentKey = consentKey,
                    consentValue = consentValue,
                    isLoggedIn = isLoggedIn,
                    isFromDeepLink = isFromDeepLink,
                    language = localeSettings.languageTag(),
                )
            )
        } catch (e: Exception) {
            Logger.error("Exception Ignored: ${e.message}")
        }
    }

    // endregion
}
