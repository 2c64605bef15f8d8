/*
 * Gives each integer action code one click behavior on a particular screen or view. The behaviors
 * are: a quantity increment capped by the purchase limit, several back presses, an onboarding page
 * reset, opening the order list or notification settings, flipping a toggle, confirming a bottom
 * sheet, collapsing a filter view and picking a happy feedback rating.
 */
package app.ui.clicklisteners

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.dialogs.ActionBottomSheet
import app.dialogs.FeedbackBottomSheetDialog
import app.tabmore.TabMoreFragment
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.VoucherClaimedActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.customview.SearchAndFilterView
import com.app.tgtg.model.remote.feedback.FeedbackRating
import app.onboarding.OnboardingFragment
import java.io.Serializable
import payment.EmbeddedPaymentFragment

/**
 * Dispatches on an integer action code. The target must be the type that code casts to, or the
 * cast throws ClassCastException. Codes not listed, including negatives, do nothing.
 */
class ViewClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                (target as EmbeddedPaymentFragment).apply {
                    val currentQuantity = quantity
                    // With no selected item the limit is 0, so a quantity of 0 shows the message
                    // instead of incrementing.
                    val maxPurchaseLimit = viewModel.selectedItem()?.userPurchaseLimit ?: 0
                    // Example: with limit 3, quantity 3 shows the max message, while quantity 2
                    // becomes 3.
                    if (currentQuantity == maxPurchaseLimit) {
                        val maxPurchaseLimit = viewModel.selectedItem()?.userPurchaseLimit ?: 0
                        // The string resource serves as a format pattern, with the limit filled in
                        // as its argument.
                        binding!!.maxAmountText.text = resources.getString(
                            R.string.checkout_view_max_amount_per_costumer,
                        ).format(maxPurchaseLimit)
                        binding!!.maxAmountText.visibility = View.VISIBLE
                    } else {
                        quantity++
                    }
                }
            }
            1 -> {
                (target as ItemViewActivity).apply {
                    // Hides the overlay before the back press, so the flag is already false when
                    // back handling runs.
                    viewModel.overlayVisible.value = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            2 -> {
                (target as OnboardingFragment).apply {
                    binding!!.onboardingViewPager.setCurrentItem(0, true)
                }
            }
            3 -> {
                (target as TabMoreFragment).apply {
                    requireActivity().apply {
                        // Request code 1000 marks the result delivered back to the host activity.
                        startActivityForResult(
                            Intent(this, OrderListActivity::class.java),
                            1000,
                        )
                        // Called right after the activity starts, so the slide animation applies
                        // to this transition.
                        overridePendingTransition(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left,
                        )
                    }
                }
            }
            4 -> {
                (target as VoucherClaimedActivity).apply {
                    startActivity(
                        Intent(this, NotificationSettingsActivity::class.java).apply {
                            // Puts an explicit null under this key; the cast picks the
                            // Serializable overload of putExtra.
                            putExtra(
                                "deeplinkParametersMap",
                                null as Serializable?,
                            )
                        },
                    )
                    overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left,
                    )
                }
            }
            5 -> {
                (target as SolbeNiaActivity).apply {
                    with(viewModel.solbeNiaToggle) {
                        // The toggle's value is itself a LiveData, which is cast to
                        // MutableLiveData<Int?> so it can be written.
                        with(this.value as MutableLiveData<Int?>) {
                            // Null or any non-zero value becomes 0, and 0 becomes 1: for example
                            // null→0, 5→0, 0→1.
                            if (value == null || value != 0) {
                                value =
                                    0
                            } else {
                                value =
                                    1
                            }
                        }
                    }
                }
            }
            6 -> {
                (target as NotificationSettingsActivity).apply {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            7 -> {
                (target as PrivacyActivity).apply {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            8 -> {
                (target as InviteFriendsActivity).apply {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            9 -> {
                (target as ActionBottomSheet).apply {
                    // Dismisses the sheet first and then runs the confirm callback.
                    dismiss()
                    onConfirm.run()
                }
            }
            10 -> {
                (target as SearchAndFilterView).apply {
                    // Collapses without animation, then passes the filters dot view to the
                    // callback if one is set.
                    setExpanded(false, animate = false)
                    onFiltersDotReady?.invoke(binding.filtersDot)
                }
            }
            11 -> {
                (target as FeedbackBottomSheetDialog).apply {
                    // Sets the rating to HAPPY on the feedback sheet.
                    this.setRating(FeedbackRating.HAPPY)
                }
            }
        }
    }
}
