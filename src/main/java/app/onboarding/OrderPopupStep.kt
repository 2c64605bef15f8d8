package app.onboarding

import android.widget.PopupWindow
import com.app.tgtg.model.remote.Order
import databinding.ActivityMainBinding

/**
 * Priority 1: the pickup time of one order changed; it wraps that order.
 */
class OrderPopupStep(val order: Order) : TourStep() {

    private val priority = 1
    private var enabled = true
    var popupWindow: PopupWindow? = null

    override fun show(binding: ActivityMainBinding?) {

    }

    /**
     * Dismisses only a window that is set and currently showing.
     */
    override fun hide(binding: ActivityMainBinding?) {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    override fun getPriority(): Int {
        return priority
    }

    override fun isActive(): Boolean {
        return enabled
    }

    override fun isSkippable(): Boolean {
        return false
    }

    override fun deactivate() {
        enabled = false
    }

}
