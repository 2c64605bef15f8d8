/*
 * Forwards OrderRedeemer's redeem event to the activity's view model, which redeems the order.
 */
package app.orderview.support

import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

class OrderRedeemerCallback(private val activity: OrderActivity) : OrderRedeemer.RedeemListener {
    override fun onRedeem() {
        activity.viewModel.redeemOrder()
    }
}
