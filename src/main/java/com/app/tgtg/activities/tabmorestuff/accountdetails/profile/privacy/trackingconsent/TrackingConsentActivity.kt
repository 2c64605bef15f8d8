/*
 * Lets the user choose tracking consent and then applies that choice. onCreate seeds the view
 * model's consentState from the stored tracking settings, and the two switches edit it. Continue,
 * or Back when the screen was opened at app start, records the marks and times, saves and applies
 * the settings through initialiseAllTracking, then leaves through finishOrGoBack.
 * initialiseAllTracking compares the old stored settings with the new ones, so each SDK is started
 * only when its setting goes from off to on. The detail buttons open TrackingConsentDetailActivity
 * with a TrackingDetails extra under "Details".
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.app.tgtg.R
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import consent.TrackingDetails
import db.CountryInfo
import databinding.TrackingConsentBinding
import identity.IdentityTracker
import app.settings.AppSettings
import base.BaseActivity
import app.jalrilin.JalriLinClickListener
import app.ui.clicklisteners.PopupClickListener
import app.ui.clicklisteners.SwitchClickListener
import util.setStatusBarColor
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class TrackingConsentActivity : BaseActivity() {

    private lateinit var binding: TrackingConsentBinding

    val viewModel: TrackingConsentViewModel by viewModels()

    /**
     * Added in onCreate and removed in onDestroy. When opened at app start, back counts as
     * declining: it turns tracking off, runs the same marks, times and apply steps as Continue,
     * and logs "Back" as the opt-in choice. Otherwise it only closes with a left-to-right slide.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isFromAppStart()) {
                viewModel.setTrackingEnabled(false)
                viewModel.markShown()
                viewModel.recordAcceptedTime()
                viewModel.recordTrackingTime()
                if (viewModel.isFromAppStart()) {
                    viewModel.onConsentScreenAccepted()
                }
                initialiseAllTracking()
                EventTrackingManager.logEventWithProperty(
                    AnalyticsEvent.ACTION_TRACKING_OPTIN,
                    "Opt_In",
                    "Back"
                )
                finishOrGoBack()
                finish()
            } else {
                finish()
                overridePendingTransition(
                    R.anim.slide_in_from_left_to_right,
                    R.anim.slide_out_from_left_to_right
                )
            }
        }
    }

    /**
     * Sends consentState to the user repository in a coroutine on lifecycleScope, then saves a
     * non-null state locally. The previous settings are read before the save because the
     * comparisons below need the old values.
     */
    fun initialiseAllTracking() {
        lifecycleScope.launch {
            viewModel.userRepository.updateTrackingConsent(viewModel.consentState.value)
        }
        viewModel.consentState.value?.let {
            val previousSettings = AppSettings.getTrackingSettings()
            AppSettings.saveTrackingSettings(it)

            // Branch out tracking to different destinations depending on user's opinion
            with(EventTrackingManager) {
                // SDKs start only on a false-to-true change. For example, previous trackingEnabled
                // false and new true enables identity tracking, Firebase collection, Amplitude and
                // Braze. Otherwise only a change in thirdPartyEnabled refreshes the Braze
                // advertising id.
                if (!previousSettings.trackingEnabled && it.trackingEnabled) {
                    IdentityTracker.getInstance().enable()
                    FirebaseAnalytics.getInstance(this@TrackingConsentActivity).setAnalyticsCollectionEnabled(true)
                    initAmplitude(application)
                    initBraze(application)
                    syncBrazeUser(CountryInfo.currentUser(), CountryInfo.instance.userSettings())
                    identifyUser(CountryInfo.currentUser())
                } else if (previousSettings.thirdPartyEnabled != it.thirdPartyEnabled) {
                    setBrazeAdvertisingId()
                }
                // Checked separately from the branch above, so AppsFlyer starts whenever
                // thirdPartyEnabled goes from off to on, whatever happened to trackingEnabled.
                if (!previousSettings.thirdPartyEnabled && it.thirdPartyEnabled) {
                    initAppsFlyer(application)
                }
            }
        }
    }

    /**
     * TrackingConsentDetailActivity closes at once unless the "Details" extra is present and
     * non-null.
     */
    fun openTrackingDetail(trackingDetails: TrackingDetails) {
        Intent(this, TrackingConsentDetailActivity::class.java).apply {
            putExtra("Details", trackingDetails)
        }.also {
            startActivity(it)
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
    }

    /**
     * At app start the caller receives RESULT_OK. Otherwise the back dispatcher reaches
     * backPressedCallback, whose non-app-start branch closes the screen with a slide.
     */
    fun finishOrGoBack() {
        if (viewModel.isFromAppStart()) {
            setResult(RESULT_OK)
            finish()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TrackingConsentBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // The layout gets the view model and a lifecycle owner so that its bindings can observe
        // LiveData.
        with(binding) {
            viewModel = this@TrackingConsentActivity.viewModel
            lifecycleOwner = this@TrackingConsentActivity
        }
        window.setStatusBarColor(this, R.color.neutral_10)

        onBackPressedDispatcher.addCallback(backPressedCallback)
        // Seeds the editable state from the stored settings. The stored settings stay the baseline
        // until initialiseAllTracking saves the new state.
        viewModel.consentState.value = AppSettings.getTrackingSettings().copy()
        viewModel.markShown()

        // With tracking enabled the choice is marked accepted, otherwise only shown. Both paths
        // log "Continue" and then run the same record, apply and leave sequence.
        binding.btnContinue.setOnClickListener {
            if (viewModel.isTrackingEnabled) {
                viewModel.markAccepted()
                EventTrackingManager.logEventWithProperty(
                    AnalyticsEvent.ACTION_TRACKING_OPTIN,
                    "Opt_In",
                    "Continue"
                )
            } else {
                viewModel.markShown()
                EventTrackingManager.logEventWithProperty(
                    AnalyticsEvent.ACTION_TRACKING_OPTIN,
                    "Opt_In",
                    "Continue"
                )
            }
            viewModel.recordAcceptedTime()
            viewModel.recordTrackingTime()
            if (viewModel.isFromAppStart()) {
                viewModel.onConsentScreenAccepted()
            }
            initialiseAllTracking()
            finishOrGoBack()
        }
        binding.btnAcceptAll.setOnClickListener(PopupClickListener(9, this))
        binding.btnOnlyNecessary.setOnClickListener(JalriLinClickListener(7, this))
        binding.imgBack.setOnClickListener(SwitchClickListener(12, this))
        // Tracking stays enabled while either switch is on. For example, turning switch 2 off
        // while switch 1 is on keeps it enabled.
        binding.swTrackingDetail2.setOnClickListener {
            viewModel.setTrackingEnabled(
                (it as CompoundButton).isChecked || binding.swTrackingDetail1.isChecked)
        }
        // Only switch 1 decides between the accepted and the shown mark.
        binding.swTrackingDetail1.setOnClickListener {
            viewModel.setTrackingEnabled((it as CompoundButton).isChecked || binding.swTrackingDetail2.isChecked)
            if (it.isChecked) {
                viewModel.markAccepted()
            } else {
                viewModel.markShown()
            }
        }
        // The detail screens read from the stored settings, not from the edited consentState.
        binding.btnTrackingDetail1.setOnClickListener {
            openTrackingDetail(AppSettings.getTrackingSettings().getMarketingTrackingDetail())
        }
        binding.btnTrackingDetail2.setOnClickListener {
            openTrackingDetail(AppSettings.getTrackingSettings().getPersonalisationTrackingDetail())
        }
        binding.btnTrackingDetail3.setOnClickListener {
            openTrackingDetail(AppSettings.getTrackingSettings().getEssentialByUspTrackingDetail())
        }
        binding.txtMarketingConsentInfo.setOnClickListener {
            openTrackingDetail(AppSettings.getTrackingSettings().getConsentStringDetail())
        }
        setUSPAds()
        // onConsentScreenShown runs only at app start, but the screen event is logged on every
        // open.
        if (viewModel.isFromAppStart()) {
            viewModel.onConsentScreenShown()
        }
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_TRACKING_OPTIN)
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
    }
}
