package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import model.TrackingConsentState
import app.repository.UserRepository

/**
 * Every state change below edits the object inside consentState in place and does nothing while
 * consentState has no value. It never posts a new value, so observers are not notified of these
 * edits.
 */
class TrackingConsentViewModel(private val savedStateHandle: SavedStateHandle, val userRepository: UserRepository, private val consentKey : String?, private val consentValue : String?) : ViewModel() {
    val consentState = MutableLiveData<TrackingConsentState>()

    fun markAccepted(){
        consentState.value?.accepted = true
    }

    fun markShown() {
        consentState.value?.shown = true
    }

    fun setTrackingEnabled(trackingEnabled: Boolean){
        consentState.value?.trackingEnabled = trackingEnabled
    }

    /** Whether the edited consent has tracking on; false while there is none. */
    val isTrackingEnabled: Boolean
        get() = consentState.value?.trackingEnabled == true

    /** Turns analytics off (it is the consent's tracking flag). */
    fun denyAnalyticsConsent() {
        setTrackingEnabled(false)
        recordTrackingTime()
    }

    /** Turns marketing off: the consent only counts as shown, no longer as accepted. */
    fun denyMarketingConsent() {
        consentState.value?.accepted = false
        markShown()
        recordAcceptedTime()
    }

    /** Turns personalisation off; it goes with the consent's tracking flag. */
    fun denyPersonalisationConsent() {
        setTrackingEnabled(false)
        recordTrackingTime()
    }

    /** The accepted answer is reported to the server only in the app-start flow. */
    fun shouldSendConsent(): Boolean = isFromAppStart()

    /** Reports the accepted consent screen, as [onConsentScreenAccepted]. */
    fun sendConsent() = onConsentScreenAccepted()

    /**
     * Reads the flags from saved state on each call. A missing key is passed on as null, not as
     * false.
     */
    fun onConsentScreenShown(){
        viewModelScope.launch {
            val isLoggedIn = savedStateHandle.get<Boolean>("IS_LOGGED_IN")
            val isFromDeepLink = savedStateHandle.get<Boolean>("IS_FROM_DEEPLINK")
            userRepository.showTrackingConsent(consentKey, consentValue, isLoggedIn, isFromDeepLink)
        }
    }

    fun onConsentScreenAccepted(){
        viewModelScope.launch {
            val isLoggedIn = savedStateHandle.get<Boolean>("IS_LOGGED_IN")
            val isFromDeepLink = savedStateHandle.get<Boolean>("IS_FROM_DEEPLINK")
            userRepository.acceptTrackingConsent(consentKey, consentValue, isLoggedIn, isFromDeepLink)
        }
    }

    /**
     * Read accepted after markAccepted() has run. Otherwise this stores 0 rather than the current
     * time.
     */
    fun recordAcceptedTime(){
        consentState.value?.let { consents ->
            consentState.value?.acceptedTime = when (consents.accepted) {
                true -> System.currentTimeMillis()
                false -> 0L
            }
        }
    }

    /**
     * Stores the current time in milliseconds while tracking is enabled, and 0 when it is
     * disabled.
     */
    fun recordTrackingTime(){
        consentState.value?.let { consents ->
            consentState.value?.trackingTime = when (consents.trackingEnabled) {
                true -> System.currentTimeMillis()
                false -> 0L
            }
        }
    }

    fun isFromAppStart() : Boolean {
        // A missing key counts as not coming from app start.
        return savedStateHandle.get<Boolean>("IS_FROM_APP_START") ?: false
    }
}
