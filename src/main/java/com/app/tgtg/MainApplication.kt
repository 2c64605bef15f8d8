package com.app.tgtg

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.analytics.EventTrackingManager
import app.di.HiltApplication
import app.settings.AppSettings
import com.google.firebase.analytics.FirebaseAnalytics
import db.LocaleSettings
import identity.IdentityTracker

/**
 * The app's application. On create it opens the settings store, gets its fields from the app
 * component (HiltApplication), starts the SDKs that the saved tracking consent allows, and
 * watches the app come to the foreground. WorkManager builds the app's workers with the
 * component's worker factory.
 */
class MainApplication : HiltApplication(), Configuration.Provider {

    lateinit var workerFactory: HiltWorkerFactory
    lateinit var localeSettings: LocaleSettings
    lateinit var lifecycleListener: AppLifecycleListener

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        AppSettings.init(this)
        EventTrackingManager.appContext = this
        super.onCreate()
        registerActivityLifecycleCallbacks(lifecycleListener)
        startConsentedTracking()
    }

    /** Starts the analytics SDKs when analytics is consented to, and attribution when marketing is. */
    private fun startConsentedTracking() {
        val consent = AppSettings.getTrackingSettings()
        if (consent.trackingEnabled) {
            IdentityTracker.getInstance().enable()
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
            EventTrackingManager.initAmplitude(this)
            EventTrackingManager.initBraze(this)
        }
        if (consent.thirdPartyEnabled) {
            EventTrackingManager.initAppsFlyer(this)
        }
    }
}
