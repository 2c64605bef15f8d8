/*
 * Tour step for a changed order, holding the order and an optional PopupWindow that callers
 * assign; show does nothing and hide dismisses the window only while it is showing. It is never
 * skippable and stays active until deactivate.
 */
package app.onboarding

import android.widget.PopupWindow
import com.app.tgtg.model.remote.Order
import databinding.ActivityMainBinding

class OrderStateChangedPopup(val order: Order) : TourStep() {

    private val priority = PopupPriority.ORDER_STATE_CHANGED.priority
    private var enabled = true
    var popupWindow: PopupWindow? = null

    override fun show(binding: ActivityMainBinding?) {

    }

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
