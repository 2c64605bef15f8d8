/*
 * Holds the notification settings screen's editable state (`newsletterOptIn` and `dailyReminder`)
 * plus a loading flag exposed as read-only `LiveData`. `fetchData` loads the reminder and raises
 * the flag around that call. `saveSettings` compares the edited values with the stored user and
 * `AppSettings`, and writes only what differs. `updatePushOptIn` aligns the user's stored push
 * preference with the system notification permission. Deep-link parameters are read from the
 * `SavedStateHandle`.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.DailyReminder
import com.app.tgtg.model.remote.user.response.DailyReminderRequestResponse
import app.repository.UserRepository
import app.settings.AppSettings
import app.util.TimeProvider
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
        private val userRepository: UserRepository,
        private val analytics: EventTrackingManager,
        private val timeProvider: TimeProvider,
        private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    var newsletterOptIn = false
    var dailyReminder: DailyReminder? = null
    private val loading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loading

    fun isPushEnabled(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    fun updatePushOptIn(context: Context) {
        val pushEnabled = isPushEnabled(context)

        // Returns early when the system state already matches the stored preference, so nothing is
        // logged and nothing is written.
        if (pushEnabled == userRepository.getUser().wantsPushNotifications()) return

        analytics.logEventWithProperty(
                AnalyticsEvent.ACTION_CHANGE_PUSH_OPTIN,
                "Answer",
                if (pushEnabled) "Opt_In" else "Opt_Out")

        // The analytics event is logged before this write starts. The write runs in
        // `viewModelScope`, so it is cancelled if the `ViewModel` is cleared.
        viewModelScope.launch {
            userRepository.setWantsPushNotifications(
                    pushEnabled
            )
        }
    }

    suspend fun fetchData() {
        // `LiveData.value` is set directly, which must happen on the main thread, so `fetchData`
        // has to be called from a main-thread coroutine.
        loading.value = true
        dailyReminder = userRepository.getDailyReminder()
        loading.value = false
    }

    fun getDeeplinkParameters(): HashMap<String, String>? {
        return savedStateHandle.get<HashMap<String, String>>("deeplinkParametersMap")
    }

    suspend fun saveSettings() {

        // Captures the flag once, so the comparison and the write use the same value.
        val newsletterOptInSaved = newsletterOptIn

        // Runs only when the choice changed. It marks the re-opt-in email prompt as seen, logs
        // Opt_In or Opt_Out, then saves the new choice.
        if (userRepository.getUser().wantsNewsletter() != newsletterOptInSaved) {
            AppSettings.setReOptInEmailSeen(true)
            analytics.logEventWithProperty(
                    AnalyticsEvent.ACTION_CHANGE_EMAIL_OPTIN,
                    "Answer",
                    if (newsletterOptIn) "Opt_In" else "Opt_Out")
            userRepository.setWantsNewsletter(
                    newsletterOptInSaved
            )
        }

        // Compares with `equals`. When the values differ, the repository's returned reminder
        // replaces the local one.
        if (AppSettings.getDailyReminder() != dailyReminder) {

            val dailyReminderRequestResponse = DailyReminderRequestResponse(
                    dailyReminder
            )
            dailyReminder = userRepository.updateDailyReminder(
                    dailyReminderRequestResponse
            )
        }
    }
}
