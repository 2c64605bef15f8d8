package androidx.activity

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.c2_2
import androidx.biometric.p_2
import androidx.emoji2.text.l_2
import androidx.work.impl.background.systemalarm.c_2
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.customview.MessageBarView
import app.ui.clicklisteners.CheckoutFragment
import app.ui.clicklisteners.EmbeddedPaymentFragment
import oa.OrderSelectCoroutine
import p4.y_2
import pc.d_2
import x8.AnimationFragment
import y8.FragmentManufacturer

/** Runs one deferred action on [target]; [kind] selects which one. */
class DispatchRunnable(
    val kind: Int,
    val target: Any,
) : Runnable {

    /**
     * The kind must match the runtime type of target, or the cast throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> (target as c2_2).c(false)
            2 -> { (target as p_2).b.u = false }
            3 -> (target as l_2.b_2).c()
            4 -> {
                target as p4.o_2
                throw NullPointerException()
            }
            5 -> {
                val liveData = target as y_2<Any?>
                // Register the invalidation observer only once.
                if (liveData.s.compareAndSet(false, true)) {
                    val tracker = liveData.l.e
                    val observer = liveData.p
                    tracker.a(p4.j_2.e_2(tracker, observer))
                }
                // Recompute while invalidated, without running two computations at once.
                var computed = false
                // The loop runs again when the invalid flag was set after this thread released the
                // computing flag. An invalidation from another thread whose own attempt failed is
                // therefore not lost.
                do {
                    val computing = liveData.r
                    val invalid = liveData.q
                    if (computing.compareAndSet(false, true)) {
                        try {
                            var value: Any? = null
                            computed = false
                            // Clearing the flag before each call means an invalidation that
                            // arrives during the call forces another pass. Only the last value
                            // computed is published.
                            while (invalid.compareAndSet(true, false)) {
                                try {
                                    value = liveData.o.call()
                                    computed = true
                                } catch (e: Exception) {
                                    // The computing flag is still reset by the finally block, so a
                                    // later run can retry.
                                    throw RuntimeException("Exception while computing database live data.", e)
                                }
                            }
                            // A null result is still published when a computation ran. Nothing is
                            // published when no pass ran.
                            if (computed) {
                                liveData.i(value)
                            }
                        } finally {
                            computing.set(false)
                        }
                    } else {
                        computed = false
                    }
                } while (computed && invalid.get())
            }
            6 -> c_2.b(target as c_2)
            7 -> (target as CheckoutFragment).refresh()
            8 -> (target as AnimationFragment).animationView?.d()
            9 -> {
                val fragment = target as FragmentManufacturer
                val model = fragment.viewModel
                val page = model.page
                // The check and the load both use the page before the increment. With page 3 and
                // lastPage 2, the flag is set, page becomes 4, and page 3 is loaded.
                if (page > model.lastPage) {
                    model.isLastPageReached = true
                }
                model.page = page + 1
                fragment.viewModel.loadPage(page, fragment.manufacturerId)
            }
            10 -> {
                val activity = target as ManufacturerItemDetailsActivity
                val paymentFragment = activity.supportFragmentManager
                    .D("EmbeddedPaymentFragment") as EmbeddedPaymentFragment?
                paymentFragment?.setLoading(true)
            }
            11 -> {
                val activity = target as PurchaseSuccessActivity
                val model = activity.viewModel
                val hasShared = model.hasShared
                // Afterwards hasShared holds true whether it was null, false or already true.
                if (hasShared.d() != null) {
                    if (!hasShared.d()!!) {
                        hasShared.l(true)
                    }
                } else {
                    hasShared.l(true)
                }
                model.shareRequested.l(true)
                wm.f_2.h(nh.e_2.s0(model), wm.p0_2.b, null, n9.m_2(model, null), 2)
                model.logShare("Instagram")
            }
            // Nothing to run for this target.
            12 -> target as BrowseBucketActivity
            13 -> u9.i_2.a(target as u9.i_2)
            14 -> {
                val activity = target as UnlockHiddenStoreActivity
                // The view takes focus first, because showSoftInput acts on the focused view.
                activity.binding.codeInput.requestFocus()
                val manager = activity.getSystemService("input_method") as InputMethodManager
                // A flag of 1 is InputMethodManager.SHOW_IMPLICIT.
                manager.showSoftInput(activity.binding.codeInput, 1)
            }
            15 -> (target as OrderSelectCoroutine).callback?.run()
            16 -> AutoRefundActivity.updateState(target as AutoRefundActivity, 3)
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            17 -> (target as MessageBarView).visibility = View.INVISIBLE
            18 -> {
                val reason = target as mc.m_2
                // This runs only while fd.a_2.b returns false for the class. Any Throwable goes to
                // fd.a_2.a instead of escaping run.
                if (!fd.a_2.b(mc.g::class.java)) {
                    try {
                        mc.g.d(reason)
                    } catch (e: Throwable) {
                        fd.a_2.a(mc.g::class.java, e)
                    }
                }
            }
            19 -> {
                val handler = target as d_2
                if (!fd.a_2.b(d_2::class.java)) {
                    try {
                        handler.b()
                    } catch (e: Throwable) {
                        fd.a_2.a(d_2::class.java, e)
                    }
                }
            }
            20 -> {
                val source = target as be.n_2
                val listener = com.adyen.checkout.card.b_2(source)
                source.d.g(listener)
            }
            21 -> (target as gj.c_2).c(false)
            else -> (target as ek.b_2.i_2).sendEmptyMessage(1)
        }
    }
}
