/*
 * Runs one of seventeen actions, indexed 0 to 16 by caseIndex, when the view is clicked, casting
 * target to the type that index expects. Most cases are single calls such as a back press, a
 * finish or a dismiss. The longer ones build UI on the spot: a checkout sheet for an item, a
 * sort-by bottom sheet, an info dialog about CO2e savings, or a collapsing invite section. Case 3
 * is the necessary-only counterpart of the accept-all consent path in PopupClickListener, and case
 * 13 gives PopupClickListener index 10 to its dialog's button. Nothing is stored between clicks,
 * and a target of the wrong type fails the cast.
 */
package app.ui.clicklisteners

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.transition.AutoTransition
import android.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.dialogs.SimpleBottomSheet
import app.dialogs.SortByBottomSheet
import app.discover.DiscoverRetryAction
import app.discover.SearchFragment
import app.solbenia.SolbeNiaHolder
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.model.remote.item.response.Item
import cookies.CookiesDialogFragment
import databinding.InviteFriendsSection
import manufacturers.ManufacturerItemHolder
import notifications.NotificationSettingsJob
import reservation.ReservationActivity
import payment.EmbeddedPaymentFragment
import android.graphics.Color
import android.view.ViewGroup

// Shared click listener; caseIndex selects which screen's action runs on target.
class SwitchClickListener(val caseIndex: Int, val target: Any?) : View.OnClickListener {

    /**
     * The view argument is not used, and everything comes from the two fields set at construction.
     */
    override fun onClick(view: View?) {
        // Any caseIndex outside 0..16 does nothing.
        when (caseIndex) {
            0 -> {
                val fragment = target as EmbeddedPaymentFragment
                // Step 2 of the payment fragment, while PopupClickListener case 0 shows step 3.
                fragment.showStep(2)
            }
            1 -> {
                val activity = target as ItemViewActivity
                // The flag is cleared and the screen tracked before the checkout sheet is built.
                // The `!!` below throws if the item has not loaded.
                activity.viewModel.showPrePurchase = false
                activity.trackScreen("Pre_Purchase_Popup")
                // newInstance receives the loaded item, the enter_from and fillerType values from
                // the saved state (either may be null) and a fixed custom-scheme URI.
                val bundle = EmbeddedPaymentFragment.newInstance(
                    activity.viewModel.item.value!! as Item,
                    activity.viewModel.savedStateHandle.get<String>("enter_from"),
                    "adyencheckout://com.app.tgtg.itemview",
                    activity.viewModel.savedStateHandle.get<String>("fillerType")
                )
                // Shown on the activity's own fragment manager with the tag CHECKOUT.
                bundle.show(activity.getSupportFragmentManager(), "CHECKOUT")
            }
            2 -> {
                val activity = target as ReservationActivity
                // The back press goes to the dispatcher of the activity held in the target's
                // activity property, not to the target itself.
                activity.activity.onBackPressedDispatcher.onBackPressed()
            }
            3 -> {
                val fragment = target as CookiesDialogFragment
                // Necessary only: analytics, marketing and personalisation consent are each denied
                // before the send check, so shouldSendConsent runs after all three denials.
                fragment.viewModel.denyAnalyticsConsent()
                fragment.viewModel.denyMarketingConsent()
                fragment.viewModel.denyPersonalisationConsent()
                if (fragment.viewModel.shouldSendConsent()) {
                    fragment.viewModel.sendConsent()
                }
                fragment.initialiseAllTracking()
                // Logged with Necessary instead of Everything. After that the order matches
                // accept-all: onAccept, then onDismiss, each skipped when null, then dismiss.
                fragment.eventTrackingManager.logEventWithProperty(
                    AnalyticsEvent.ACTION_TRACKING_OPTIN,
                    "Opt_In",
                    "Necessary"
                )
                val onAccept = fragment.onAccept
                onAccept?.invoke()
                val onDismiss = fragment.onDismiss
                onDismiss?.invoke()
                fragment.dismiss()
            }
            4 -> {
                val fragment = target as SearchFragment
                // A new bottom sheet is created on each click, and its retry action wraps the
                // search fragment. It is shown on the parent fragment manager before the tap is
                // logged.
                val bottomSheet = SortByBottomSheet()
                bottomSheet.retryAction = DiscoverRetryAction(fragment)
                bottomSheet.show(fragment.getParentFragmentManager(), "SortByBottomSheetFragment")
                fragment.searchViewModel.eventTracker.logEvent(AnalyticsEvent.ACTION_LIST_SORTBY_TAPPED)
            }
            5 -> {
                val holder = target as ManufacturerItemHolder
                // Nothing happens when the holder has no click listener; otherwise the holder's
                // position is passed to it.
                val itemClickListener = holder.clickListener
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.position)
                }
            }
            6 -> {
                val activity = target as ManufacturerAboutActivity
                activity.finish()
            }
            7 -> {
                (target as () -> Unit).invoke()
            }
            8 -> {
                val popupWindow = target as PopupWindow
                popupWindow.dismiss()
            }
            9 -> {
                val holder = target as SolbeNiaHolder
                // The holder carries both a consumer and the value to give it, so the click only
                // forwards that value.
                holder.consumer.accept(holder.value)
            }
            10 -> {
                val activity = target as NotificationSettingsActivity
                // The job runs in the activity's lifecycleScope, so it is cancelled with that
                // scope when the activity is destroyed. It is built with false and null and
                // invoked with the coroutine scope.
                activity.lifecycleScope.launch { NotificationSettingsJob(activity, false, null).invoke(this) }
            }
            11 -> {
                (target as PrivacyActionActivity).onBackPressedDispatcher.onBackPressed()
            }
            12 -> {
                (target as TrackingConsentActivity).onBackPressedDispatcher.onBackPressed()
            }
            13 -> {
                val activity = target as Co2eSavedActivity
                val dialog = Dialog(activity)
                // Inflated without attaching to a parent, and the layout root must be a
                // LinearLayout or the cast throws.
                val inflate = activity.getLayoutInflater().inflate(R.layout.co2e_info_popup, null, false) as LinearLayout
                // The required children are checked in the order btnPositive, ivCover,
                // tvDescription, tvTitle. The first one missing throws a NullPointerException
                // naming its resource, and only btnPositive is used afterwards.
                val btnPositive = ViewBindings.findChildViewById<Button>(inflate, R.id.btnPositive)
                if (btnPositive != null) {
                    if ((ViewBindings.findChildViewById<ImageView>(inflate, R.id.ivCover)) != null) {
                        if ((ViewBindings.findChildViewById<TextView>(inflate, R.id.tvDescription)) != null) {
                            if ((ViewBindings.findChildViewById<TextView>(inflate, R.id.tvTitle)) != null) {
                                // PopupClickListener index 10 dismisses this same dialog.
                                btnPositive.setOnClickListener(PopupClickListener(10, dialog))
                                dialog.setContentView(inflate)
                                // getWindow may return null, and each of the two window calls
                                // below is skipped in that case.
                                val window = dialog.getWindow()
                                if (window != null) {
                                    // Full width, with the height wrapping the content.
                                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                }
                                if (window != null) {
                                    // A transparent window, so only the inflated layout's own
                                    // background shows.
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                }
                                // Shown only after the content, button listener, size and
                                // background are all set.
                                dialog.show()
                            } else {
                                throw NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(R.id.tvTitle))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(R.id.tvDescription))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(R.id.ivCover))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(R.id.btnPositive))
                }
            }
            14 -> {
                val section = target as InviteFriendsSection
                val details = section.details
                val arrow = section.arrow
                val card = section.card
                // Toggles the details: visible becomes GONE with the arrow at 90 degrees, and any
                // other state becomes VISIBLE with the arrow at -90. The delayed transition on the
                // card animates the change.
                if (details.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(card, AutoTransition())
                    details.setVisibility(View.GONE)
                    arrow.setRotation(90.0f)
                } else {
                    TransitionManager.beginDelayedTransition(card, AutoTransition())
                    details.setVisibility(View.VISIBLE)
                    arrow.setRotation(-90.0f)
                }
            }
            15 -> {
                (target as MoneySavedActivity).onBackPressedDispatcher.onBackPressed()
            }
            16 -> {
                val sheet = target as SimpleBottomSheet
                // Nothing happens when the sheet has no dialog.
                if (sheet.getDialog() != null) {
                    val dialog = sheet.getDialog()!!
                    dialog.dismiss()
                }
            }
        }
    }
}
