package app.orderview.support

import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * Once the slider is laid out, it is connected to the redeem and the collect sheet grows to show
 * it; runs once.
 */
internal class RedeemerLayoutListener(
    private val redeemer: OrderRedeemer,
    private val activity: OrderActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        redeemer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        redeemer.redeemListener = OrderRedeemerCallback(activity)
        val sheet = activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
        activity.animateSheetHeight(activity.bottomSheetBehavior.peekHeight, sheet.height)
    }
}
