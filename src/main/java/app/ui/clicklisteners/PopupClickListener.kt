/*
 * Runs one of twelve numbered actions, chosen by the caseIndex given at construction, and any
 * other index hides a ProgressDismissible target. Each case casts the untyped target to the one
 * type it expects, so every index must be paired with a matching target or the cast throws. The
 * same class serves the payment, cookie consent, manufacturer, privacy, tracking consent and
 * money-saved screens. Cases 2 and 9 run the same accept-all consent sequence on different owners,
 * and case 8 builds an email popup and wires further listeners into it. Nothing is kept between
 * clicks except the local firstBag flag used by case 11.
 */
package app.ui.clicklisteners

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.ActionConsumer
import app.main.callbacks.ViewAnimationConsumer
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.dialogs.ConfirmationDialogBuilder
import app.util.NavigationBuilder
import app.util.ViewUtils
import clicks.ClickWrapper
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import model.TrackingConsentState
import cookies.CookiesDialogFragment
import cookies.CookiesInfoDialogFragment
import manufacturers.PagingManufacturerAdapter
import privacy.DeleteAccountCallback
import privacy.EmailConfirmClickListener
import privacy.PopupDismissListener
import privacy.RequestDataCallback
import progress.ProgressDismissible
import payment.EmbeddedPaymentFragment
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

// Shared click listener for popups and dialogs; caseIndex selects the action run on target.
class PopupClickListener(val caseIndex: Int, val target: Any?) : View.OnClickListener {

    /**
     * The view argument is ignored, because the action depends only on caseIndex and target, so
     * one listener instance performs the same action on every click.
     */
    override fun onClick(view: View?) {
        // Only case 11 uses this. It starts false on each click and is set true only under the
        // single-item condition checked there.
        var firstBag = false
        when (caseIndex) {
            0 -> {
                val checkoutFragment = target as EmbeddedPaymentFragment
                // Moves the embedded payment fragment to step 3, while SwitchClickListener case 0
                // moves the same fragment to step 2.
                checkoutFragment.showStep(3)
            }
            1 -> {
                val cookiesInfoDialogFragment = target as CookiesInfoDialogFragment
                cookiesInfoDialogFragment.dismiss()
            }
            2 -> {
                val cookiesDialogFragment = target as CookiesDialogFragment
                // Accept all: the three boolean arguments are true and both timestamps take the
                // current time, so the whole consent state is replaced in one assignment before
                // the send check reads it.
                cookiesDialogFragment.viewModel.consentState.value = (TrackingConsentState(true, true, true, System.currentTimeMillis(), System.currentTimeMillis()))
                // Consent is sent only when the view model reports it should be, and this check
                // runs after the new state is stored.
                if (cookiesDialogFragment.viewModel.shouldSendConsent()) {
                    cookiesDialogFragment.viewModel.sendConsent()
                }
                // Tracking is initialised after the consent state is stored and possibly sent, and
                // the opt-in is then logged with the value Everything, while SwitchClickListener
                // case 3 logs Necessary.
                cookiesDialogFragment.initialiseAllTracking()
                cookiesDialogFragment.eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Everything")
                // The optional callbacks run in the order onAccept then onDismiss, each skipped
                // when null, and the fragment is dismissed only after both.
                val onAccept = cookiesDialogFragment.onAccept
                if (onAccept != null) {
                    onAccept.invoke()
                }
                val onDismiss = cookiesDialogFragment.onDismiss
                if (onDismiss != null) {
                    onDismiss.invoke()
                }
                cookiesDialogFragment.dismiss()
            }
            3 -> {
                val manufacturerItemDetailsActivity = target as ManufacturerItemDetailsActivity
                // The overlay flag is cleared before the back press, so observers see it before
                // the screen leaves.
                manufacturerItemDetailsActivity.viewModel.overlayVisible.value = false
                manufacturerItemDetailsActivity.onBackPressedDispatcher.onBackPressed()
            }
            // The footer view holder carries a reference to its adapter, so the retry goes to the
            // adapter that owns this footer.
            4 -> {
                (target as PagingManufacturerAdapter.FooterViewHolder).adapter.retry()
            }
            5 -> {
                val manufacturerAboutActivity = target as ManufacturerAboutActivity
                // The onboarding completion event is logged before the activity finishes.
                manufacturerAboutActivity.eventTrackingManager.logEvent(AnalyticsEvent.ACTION_ONBOARDING_COMPLETED)
                manufacturerAboutActivity.finish()
            }
            // The target must be a function with no arguments, and any other object fails the
            // cast.
            6 -> {
                (target as () -> Unit).invoke()
            }
            7 -> {
                (target as PopupWindow).dismiss()
            }
            8 -> {
                val privacyActionActivity = target as PrivacyActionActivity
                // Account deletion asks for confirmation with a warning icon and
                // DeleteAccountCallback. Any other action starts a data request whose form depends
                // on whether the stored email is valid.
                if (privacyActionActivity.viewModel.isDeleteAccount()) {
                    val confirmationDialogBuilder = ConfirmationDialogBuilder(privacyActionActivity)
                    confirmationDialogBuilder.setTitle(R.string.privacy_delete_account_popup_title)
                    confirmationDialogBuilder.setDescription(R.string.privacy_delete_account_popup_description)
                    confirmationDialogBuilder.setPositiveButton(R.string.privacy_delete_account_popup_positive_button)
                    confirmationDialogBuilder.setNegativeButton(R.string.privacy_delete_account_popup_negative_button)
                    // Only the delete confirmation sets an icon, the warning button background,
                    // and the data request dialog below sets none.
                    confirmationDialogBuilder.iconRes = R.drawable.button_primary_warning_bg_states
                    confirmationDialogBuilder.setCallback(DeleteAccountCallback(privacyActionActivity))
                    confirmationDialogBuilder.show()
                } else {
                    // The email is read once from the stored user and may be null, and it is not
                    // read again after the popup or dialog opens.
                    val email = privacyActionActivity.viewModel.userRepository.getUser().email
                    // A missing or invalid email opens the confirmation popup with an input field.
                    // A valid one is shown as the message of a confirmation dialog.
                    if (!ViewUtils.isEmailValid(email)) {
                        val supportFragmentManager = privacyActionActivity.supportFragmentManager
                        val inflaterService = privacyActionActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        // Inflated with no parent, so the layout root's own params are not
                        // applied, and the PopupWindow size given next decides the width and
                        // height.
                        val inflate = (inflaterService as LayoutInflater).inflate(R.layout.email_confirm_popup, null)
                        val popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        val btnPositive = inflate.findViewById<Button>(R.id.btnPositive)
                        val btnNegative = inflate.findViewById<Button>(R.id.btnNegative)
                        val editText = inflate.findViewById<EditText>(R.id.etEmail)
                        val tvError = inflate.findViewById<TextView>(R.id.tvError)
                        // The exterior area, the negative button and the positive button each get
                        // their own listener, all wrapped in ClickWrapper and all holding the same
                        // popupWindow. The positive one also receives the input field, the error
                        // view and the fragment manager.
                        inflate.findViewById<View>(R.id.clPopupExterior).setOnClickListener(ClickWrapper(ActionConsumer(9, popupWindow)))
                        btnPositive.setOnClickListener(ClickWrapper(EmailConfirmClickListener(privacyActionActivity, editText, supportFragmentManager, tvError, popupWindow)))
                        btnNegative.setOnClickListener(ClickWrapper(ViewAnimationConsumer(6, popupWindow)))
                        // The popup must be focusable for etEmail to take input, and resizes above
                        // the keyboard.
                        popupWindow.setFocusable(true)
                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        val coordinatorLayout = privacyActionActivity.binding.coordinatorLayout
                        // Centred with zero offsets, anchored to the activity's coordinator layout.
                        popupWindow.showAtLocation(coordinatorLayout, Gravity.CENTER, 0, 0)
                        // The keyboard is toggled with SHOW_IMPLICIT only after showAtLocation,
                        // while the focusable popup is already on screen.
                        val inputMethodService = privacyActionActivity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        (inputMethodService as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                        // The dismiss listener and dimBehind are both applied only after the popup
                        // has been shown.
                        popupWindow.setOnDismissListener(PopupDismissListener(privacyActionActivity))
                        ViewUtils.dimBehind(popupWindow)
                    } else {
                        val confirmationDialogBuilder = ConfirmationDialogBuilder(privacyActionActivity)
                        confirmationDialogBuilder.setTitle(R.string.privacy_request_data_popup_description)
                        // The title uses the request-data description string, and the email that
                        // passed the validity check becomes the message text.
                        confirmationDialogBuilder.message = email!!
                        confirmationDialogBuilder.setPositiveButton(R.string.privacy_request_data_popup_positive_button)
                        confirmationDialogBuilder.setNegativeButton(R.string.privacy_request_data_popup_negative_button)
                        // Paired with RequestDataCallback, just as the delete branch is paired
                        // with DeleteAccountCallback.
                        confirmationDialogBuilder.setCallback(RequestDataCallback(privacyActionActivity))
                        confirmationDialogBuilder.show()
                    }
                }
            }
            9 -> {
                val trackingConsentActivity = target as TrackingConsentActivity
                // Same accept-all sequence as case 2, but it logs through the shared
                // EventTrackingManager and ends with finishOrGoBack instead of a dismiss.
                trackingConsentActivity.viewModel.consentState.value = (TrackingConsentState(true, true, true, System.currentTimeMillis(), System.currentTimeMillis()))
                if (trackingConsentActivity.viewModel.shouldSendConsent()) {
                    trackingConsentActivity.viewModel.sendConsent()
                }
                trackingConsentActivity.initialiseAllTracking()
                // The shared EventTrackingManager object is used here rather than a field of the
                // activity, unlike case 2, which logs through the fragment's own manager.
                val eventTrackingManager = EventTrackingManager
                eventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Everything")
                // finishOrGoBack is called last, after the consent is stored, sent if needed, and
                // logged.
                trackingConsentActivity.finishOrGoBack()
            }
            10 -> {
                // A plain dialog dismissal, and SwitchClickListener case 13 attaches this case to
                // its info dialog's positive button.
                val dialog = target as Dialog
                dialog.dismiss()
            }
            11 -> {
                val moneySavedActivity = target as MoneySavedActivity
                val moneySavedViewModel = moneySavedActivity.viewModel
                val moneySavedAdapter = moneySavedActivity.adapter
                // First_Bag is true only when the adapter has exactly one item and that item's
                // magicBagCount is 0. For example, one item with count 0 gives true, while one
                // item with count 2, or any two items, gives false.
                if (moneySavedAdapter.items.size == 1) {
                    if (moneySavedAdapter.items[0].magicBagCount == 0) {
                        firstBag = true
                    }
                }
                // Event properties: Source is always Impact_Tracking, and First_Bag carries the
                // flag computed above.
                val map = HashMap<String, Any>()
                map["Source"] = "Impact_Tracking"
                map["First_Bag"] = firstBag
                moneySavedViewModel.tracker.logEvent(AnalyticsEvent.ACTION_SAVE_BAG, map)
                // Navigation to Discover is set to replace the current screen and starts only
                // after the save-bag event is logged.
                val discoverNavigator = NavigationBuilder(moneySavedActivity)
                discoverNavigator.setDestination(NavigationBuilder.Destination.DISCOVER)
                discoverNavigator.replaceCurrent = true
                discoverNavigator.start()
            }
            else -> {
                (target as ProgressDismissible).hide()
            }
        }
    }
}
