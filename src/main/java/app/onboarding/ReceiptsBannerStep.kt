package app.onboarding

import android.view.View
import com.app.tgtg.model.remote.Order
import databinding.ActivityMainBinding

/**
 * Priority 6: the banner over the tabs for the user's active orders (receipts). Skippable, so it
 * can wait beside a popup that is showing; it lives in the binding's popup container.
 */
class ReceiptsBannerStep(val orders: List<Order>) : TourStep() {

    private val priority = PopupPriority.RECEIPTS_BANNER.priority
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
