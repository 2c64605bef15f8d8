/*
 * Packs a UI step into a Runnable: run picks the step by type and applies it to target. The steps
 * include marking an embedded payment as processing, refreshing the main screen, hiding a loading
 * popup, starting an Instagram share, closing the contact screen after an order request, and
 * fading out a message bar. Type and target are fixed at construction, so each run repeats the
 * same step.
 */
package androidx.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.customview.MessageBarView
import contactsupport.ActionHolder
import contactsupport.OrderRequestTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingHost
import orderrating.OrderHeaderFragment
import payment.EmbeddedPaymentFragment

/**
 * Runnable that runs one of several actions, chosen by [type], on [target].
 */
class ActionRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any,
) : Runnable {
    override fun run() {
        // Only type in 3..12 has an action; target must be of the type its branch casts to, or the cast
        // throws.
        when (type) {
            3 -> {
                // findFragmentByTag gives null when no fragment has that tag, and the safe call
                // then skips setProcessing; a fragment with that tag but of another class makes
                // the cast throw.
                val fragment =
                    (target as ItemViewActivity).supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as EmbeddedPaymentFragment?
                fragment?.setProcessing(true)
            }
            4 -> (target as MainActivity).refresh()
            5 -> (target as LoadingHost).loadingPopup?.hide()
            6 -> (target as ConstraintLayout).visibility = View.GONE
            7 -> (target as OrderHeaderFragment).binding.revealView.apply {
                alpha = 0f
                visibility = View.VISIBLE
                animate().alpha(1f).setDuration(600L)
            }
            8 -> {
                val viewModel = (target as PurchaseSuccessActivity).viewModel
                // hasShared ends true in every case: null or false becomes true, while true is
                // left as it is, with no second write.
                val sharing = viewModel.hasShared
                if (sharing.value != null) {
                    if (!sharing.value!!) {
                        sharing.value = true
                    }
                } else {
                    sharing.value = true
                }
                viewModel.shareRequested.value = true
                // The Instagram launch runs on the IO dispatcher inside viewModelScope, so it is
                // cancelled with the view model; logShare runs right after the launch starts, not
                // after it finishes.
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.launchInstagramAsync() }
                viewModel.logShare("Instagram")
            }
            9 -> {
                val self = target as ContactUsActivity
                // The request is launched only when order and orderId are non-null; shouldRefresh
                // and close() happen regardless.
                self.requireViewModel().order?.run {
                    val id = this.orderId
                    if (id != null) {
                        val model = self.requireViewModel()
                        model.viewModelScope.launch { OrderRequestTask(model, id).run() }
                    }
                }
                MainActivity.shouldRefresh = true
                self.close()
            }
            10 -> (target as ActionHolder).action?.run()
            11 -> (target as AutoRefundActivity).onBackPressedDispatcher.onBackPressed()
            12 -> {
                val barView = target as MessageBarView
                // The bar stays for 3000 ms, then fades to 0 and moves up 20 px over 200 ms;
                // DispatchRunnable(17) runs only if this animation ends without being cancelled.
                barView.animate().run {
                    setDuration(200L)
                    alpha(0f)
                    translationY(-20f)
                    setStartDelay(3000L)
                    withEndAction(DispatchRunnable(17, barView))
                    start()
                }
            }
        }
    }
}
