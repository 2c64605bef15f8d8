/*
 * Runs one of several UI actions picked by an integer kind, wrapped as a Runnable. Each branch
 * casts target to the class its kind expects, and only kind 4 reads extra. Most branches make a
 * single call on the target. Kind 9 moves a paging counter in the fragment's view model forward
 * before loading, and kind 11 sets share state and starts an Instagram share on the IO dispatcher.
 * The object keeps only its three constructor values, so each run repeats the same action.
 */
package androidx.activity

import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.customview.MessageBarView
import databinding.PurchaseSuccessManufacturerViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import orderscreen.OrderSelectAction
import payment.EmbeddedPaymentFragment
import app.onboarding.AnimationFragment
import manufacturerscreen.ManufacturerItemsFragment
import android.content.Context

/** Runs one deferred action on [target] (with [extra] where the action needs one); [kind] selects which one. */
class DispatchRunnable(
    val kind: Int,
    val target: Any,
    val extra: Any? = null,
) : Runnable {

    /**
     * A kind with no branch, such as 5 or 13, does nothing. A target of the wrong class for its
     * kind throws ClassCastException at the cast.
     */
    override fun run() {
        when (kind) {
            4 -> {
                // Starts the animation given as extra on the shadow of the manufacturer view.
                val binding = target as PurchaseSuccessManufacturerViewBinding
                binding.imageShadow.startAnimation(extra as Animation)
            }
            7 -> (target as EmbeddedPaymentFragment).refresh()
            // If the binding or the view is null, the safe calls skip playback.
            8 -> (target as AnimationFragment).binding?.animationView?.playAnimation()
            9 -> {
                val fragment = target as ManufacturerItemsFragment
                val model = fragment.viewModel
                val page = model.currentPage
                // The check and the load both use the page before the increment. With page 3 and
                // maxPage 2, the flag is set, page becomes 4, and page 3 is loaded.
                if (page > model.maxPage) {
                    // This branch only ever sets endReached to true, never back to false.
                    model.endReached = true
                }
                model.currentPage = page + 1
                fragment.viewModel.fetchListItems(page, fragment.adapter)
            }
            10 -> {
                val activity = target as ManufacturerItemDetailsActivity
                // The nullable cast lets a missing fragment pass as null, so setLoading is skipped
                // instead of throwing.
                val paymentFragment = activity.supportFragmentManager
                    .findFragmentByTag("EmbeddedPaymentFragment") as EmbeddedPaymentFragment?
                paymentFragment?.setLoading(true)
            }
            11 -> {
                val activity = target as PurchaseSuccessActivity
                val model = activity.viewModel
                val hasShared = model.hasShared
                // hasShared ends up true on every path. The nested check only skips the write when
                // it is already true.
                if (hasShared.value != null) {
                    if (!hasShared.value!!) {
                        hasShared.value = true
                    }
                } else {
                    hasShared.value = true
                }
                model.shareRequested.value = true
                // The share runs on IO inside viewModelScope. logShare below runs at once and does
                // not wait for it.
                model.viewModelScope.launch(Dispatchers.IO) { model.launchInstagramAsync() }
                model.logShare("Instagram")
            }
            // Nothing to run for this target.
            12 -> target as BrowseBucketActivity
            14 -> {
                val activity = target as UnlockHiddenStoreActivity
                // Focus is requested first so that the keyboard attaches to the text field.
                activity.binding.textField.requestFocus()
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(activity.binding.textField, InputMethodManager.SHOW_IMPLICIT)
            }
            // A null callback means nothing runs.
            15 -> (target as OrderSelectAction).callback?.run()
            16 -> AutoRefundActivity.updateState(target as AutoRefundActivity, 3)
            // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
            17 -> (target as MessageBarView).visibility = View.INVISIBLE
        }
    }
}
