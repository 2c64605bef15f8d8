package com.app.tgtg.activities.login.optin

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.repository.UserRepository
import db.LocationManager
import kotlinx.coroutines.launch

/**
 * The opt-in screen's work: saves the user's newsletter or push-notification opt-in at the server
 * and tracks the choice. [done] turns true when the screen may move on.
 */
class OptInViewModel(
    val locationManager: LocationManager,
    private val userRepository: UserRepository,
    private val eventTrackingManager: EventTrackingManager,
    private val notificationManager: NotificationManagerCompat,
) : ViewModel() {

    val done = MutableLiveData(false)

    /** Whether the system lets this app post notifications. */
    fun notificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

    /** Saves [optIn] for [type] ("newsletter" or "push"); a failed save still lets the screen go on. */
    fun saveOptIn(type: String, optIn: Boolean) {
        val push = type == "push"
        eventTrackingManager.logEventWithProperty(
            if (push) AnalyticsEvent.ACTION_CHANGE_PUSH_OPTIN else AnalyticsEvent.ACTION_CHANGE_EMAIL_OPTIN,
            "Opt_In",
            optIn,
        )
        viewModelScope.launch {
            try {
                if (push) userRepository.setWantsPushNotifications(optIn) else userRepository.setWantsNewsletter(optIn)
            } catch (e: Exception) {
                // The choice can be changed later in the settings.
            }
            done.value = true
        }
    }
}
