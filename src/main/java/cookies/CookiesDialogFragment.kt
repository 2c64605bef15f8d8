/*
 * Shows a tracking-consent dialog and turns the user's choice into stored settings and started
 * analytics. Accept all, reject all, save preferences and back each set flags on the view model,
 * call initialiseAllTracking, log the outcome, invoke onAccept and dismiss; continue only invokes
 * onAccept and dismisses. The buttons and initialiseAllTracking share viewModel.consentState,
 * which onViewCreated seeds from a copy of the stored settings. On Android T and later a back
 * callback is registered on the dialog's dispatcher in onViewCreated and unregistered in
 * onDestroy.
 */
package cookies

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.viewModels
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.databinding.CookiesDialogFragmentBinding
import app.settings.AppSettings
import identity.IdentityTracker
import app.util.ApiLevel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import db.UserDataManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * All constructor parameters have defaults, so Kotlin also generates a no-argument constructor; a
 * fragment built through it has both callbacks null, and every invoke below is null-safe.
 */
class CookiesDialogFragment(
    val onAccept: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
) : BaseDialogFragment() {

    lateinit var binding: CookiesDialogFragmentBinding

    @Inject
    lateinit var userDataManager: UserDataManager

    @Inject
    lateinit var eventTrackingManager: EventTrackingManager

    val viewModel: TrackingConsentViewModel by viewModels()

    /**
     * Lazy keeps one instance, so the object unregistered in onDestroy is the same one registered
     * in onViewCreated; unregistering needs that identical object.
     */
    private val backCallback: OnBackInvokedCallback by lazy {
        BackCallback(this@CookiesDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CookiesDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onDestroy() {
        super.onDestroy()
        // The dialog's back dispatcher only exists from API 33, hence the version check here and
        // at registration.
        if (ApiLevel.isAtLeastT()) {
            dialog?.onBackInvokedDispatcher?.let { dispatcher ->
                dispatcher.unregisterOnBackInvokedCallback(backCallback)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.setOnKeyListener(BackKeyListener(this))
    }

    override fun onStart() {
        super.onStart()

        // Both sides are 90% of the screen, e.g. 1080 x 2400 px gives a 972 x 2160 px window.
        val width = (getDisplayMetrics(requireContext()).widthPixels * 0.9).toInt()

        val height = (getDisplayMetrics(requireContext()).heightPixels * 0.9).toInt()

        dialog?.window?.setLayout(width, height)

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.enableTrackingButton.setOnClickListener {
            viewModel.setTrackingEnabled(true)
        }

        binding.continueButton.setOnClickListener {
            onAccept?.invoke()
            dismiss()
        }
        // Accept all turns tracking on and records accepted, shown and time; the app-start hook
        // runs only when the view model reports an app-start launch.
        binding.acceptAllButton.setOnClickListener {
            viewModel.setTrackingEnabled(true)
            viewModel.markAccepted()
            viewModel.markShown()
            viewModel.recordTrackingTime()
            if (viewModel.isFromAppStart()) {
                viewModel.onConsentScreenAccepted()
            }
            initialiseAllTracking()
            eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Accept")
            onAccept?.invoke()
            dismiss()
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Mirrors accept all with tracking off, except that the time is recorded after
        // initialiseAllTracking and dismiss runs before onAccept.
        binding.rejectAllButton.setOnClickListener {
            viewModel.setTrackingEnabled(false)
            viewModel.markAccepted()
            viewModel.markShown()
            if (viewModel.isFromAppStart()) {
                viewModel.onConsentScreenAccepted()
            }
            initialiseAllTracking()
            viewModel.recordTrackingTime()
            eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Reject")
            dismiss()
            onAccept?.invoke()
        }

        // Never calls setTrackingEnabled, so whatever the bound toggles left in consentState is
        // what initialiseAllTracking saves.
        binding.savePreferencesButton.setOnClickListener {
            viewModel.markAccepted()
            viewModel.markShown()
            initialiseAllTracking()
            eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Partial")
            onAccept?.invoke()
            dismiss()
        }

        // Outside taps cannot close the dialog, so it closes only through its buttons or the back
        // handling.
        dialog?.setCanceledOnTouchOutside(false)
        binding.viewModel = viewModel
        // The lifecycle owner lets bound observables refresh the views while the fragment is
        // alive.
        binding.lifecycleOwner = this@CookiesDialogFragment

        // The dialog edits a copy of the stored consent.
        viewModel.consentState.value = AppSettings.getTrackingSettings().copy()

        if (viewModel.isFromAppStart()) {
            viewModel.onConsentScreenShown()
        }
        if (ApiLevel.isAtLeastT()) {
            dialog?.onBackInvokedDispatcher?.let { dispatcher ->
                dispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                    backCallback,
                )
            }
        }
        eventTrackingManager.logEvent(AnalyticsEvent.SCREEN_TRACKING_OPTIN)
    }

    // Leaving the dialog rejects all optional tracking before closing it.
    fun onBackPressed() {
        viewModel.setTrackingEnabled(false)
        viewModel.markAccepted()
        viewModel.markShown()
        viewModel.recordTrackingTime()
        if (viewModel.isFromAppStart()) {
            viewModel.onConsentScreenAccepted()
        }
        initialiseAllTracking()
        eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Back")
        onAccept?.invoke()
        dismiss()
    }

    /**
     * Fills a fresh DisplayMetrics from the window service's default display; onStart calls it
     * once per dimension.
     */
    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        display.getMetrics(metrics)
        return metrics
    }

    fun initialiseAllTracking() {
        // The repository save runs asynchronously and may finish after the synchronous settings
        // update below; it runs in the process's scope, so the dismiss that follows does not
        // cancel it.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            viewModel.userRepository.updateTrackingConsent(viewModel.consentState.value)
        }
        val consent = viewModel.consentState.value

        // With null consent the stored settings stay as they were and no tracking starts, though
        // the repository launch above has already been given the null value.
        if (consent == null) return

        // The old settings must be read before the save, because every comparison below needs the
        // values as they were.
        val previous = AppSettings.getTrackingSettings()
        AppSettings.saveTrackingSettings(consent)

        val analyticsPreviouslyEnabled = previous.trackingEnabled

        // Example: stored tracking off and new tracking on starts every service here; stored on
        // and new on starts nothing again. Because this is an else-if, the advertising id update
        // below is skipped when tracking is newly enabled, even if third-party consent also
        // changed.
        if (!analyticsPreviouslyEnabled && consent.trackingEnabled) {
            IdentityTracker.getInstance().enable()
            FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(true)
            eventTrackingManager.initAmplitude(requireActivity().application)
            eventTrackingManager.initBraze(requireActivity().application)
            eventTrackingManager.syncBrazeUser(userDataManager.getUserData(), userDataManager.getUserSettings())
            eventTrackingManager.identifyUser(userDataManager.getUserData())
        } else if (previous.thirdPartyEnabled != consent.thirdPartyEnabled) {
            eventTrackingManager.setBrazeAdvertisingId()
        }

        // Marketing attribution is only started when marketing consent is newly given.
        if (!previous.thirdPartyEnabled && consent.thirdPartyEnabled) {
            // Example: stored third-party off and new on starts it; on to on, or on to off, does
            // nothing here.
            eventTrackingManager.initAppsFlyer(requireActivity().application)
        }
    }
}
