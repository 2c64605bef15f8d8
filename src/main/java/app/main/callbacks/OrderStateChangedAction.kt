package app.main.callbacks

import app.onboarding.TourStep
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.Order

/**
 * The action of a changed-order popup: closes the popup and opens the order when there is one,
 * else the order list.
 */
class OrderStateChangedAction(
    private val activity: MainActivity,
    private val popup: TourStep,
    private val order: Order?
) : () -> Unit {
    override fun invoke() {
        activity.onPopupDone(popup)
        if (order != null) {
            activity.navigator.openOrder(order)
        } else {
            activity.navigator.openOrderList()
        }
    }
}
