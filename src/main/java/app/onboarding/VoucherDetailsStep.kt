package app.onboarding

import android.view.View
import com.app.tgtg.model.remote.voucher.Voucher
import databinding.ActivityMainBinding

/**
 * Priority 9: the banner over the tabs for the user's vouchers. It lives in the binding's popup
 * container; hiding it hides the container.
 */
class VoucherDetailsStep(val vouchers: List<Voucher>) : TourStep() {

    private val priority = PopupPriority.VOUCHER_BANNER.priority
    private var enabled = true

    override fun show(binding: ActivityMainBinding?) {
        binding?.popupContainer?.root?.visibility = View.VISIBLE
    }

    override fun hide(binding: ActivityMainBinding?) {
        binding?.popupContainer?.root?.visibility = View.GONE
    }

    override fun getPriority(): Int {
        return priority
    }

    override fun isActive(): Boolean {
        return enabled
    }

    override fun isSkippable(): Boolean {
        return true
    }

    override fun deactivate() {
        enabled = false
    }

}
