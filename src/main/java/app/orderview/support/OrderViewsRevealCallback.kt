/*
 * Runs after an animation ends. It wires the close and order-id click actions, hides the
 * tap-to-collect view and shows a shortened order id. It then fades the order info and redeemer
 * views in from transparent over 250 ms, and finally attaches a layout listener to the redeemer.
 */
package app.orderview.support

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.ValueConsumer
import extensions.setOnClickAction
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

internal class OrderViewsRevealCallback(
    private val activity: OrderActivity,
    private val orderId: String
) : ValueConsumer<Animator> {

    override fun accept(animator: Animator?) {
        activity.findViewById<ImageView>(R.id.imClose).setOnClickAction(CloseClickListener(activity))
        activity.findViewById<TextView>(R.id.bigOrderIdRedeem).setOnClickAction(OrderIdClickListener(activity, orderId))
        activity.findViewById<LinearLayout>(R.id.tapToCollectView).visibility = View.GONE
        // Only the last four characters are shown
        activity.findViewById<TextView>(R.id.bigOrderIdRedeem).text = if (orderId.length > 4) {
            // For example, "A1B2C3" is shown as "B2C3"; ids of four characters or fewer are shown
            // whole.
            orderId.substring(orderId.length - 4)
        } else {
            orderId
        }
        val orderInfoView = activity.findViewById<RelativeLayout>(R.id.orderInfoView)
        // Alpha is set to 0 before VISIBLE so that the view does not appear at full opacity before
        // the fade starts.
        orderInfoView.alpha = 0.0f
        orderInfoView.visibility = View.VISIBLE
        orderInfoView.animate().alpha(1.0f).setDuration(250).start()
        val orderRedeemer = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer)
        orderRedeemer.alpha = 0.0f
        orderRedeemer.visibility = View.VISIBLE
        orderRedeemer.animate().alpha(1.0f).setDuration(250).start()
        // Looks up the same view as orderRedeemer above a second time.
        val redeemer = this.activity.findViewById<OrderRedeemer>(R.id.orderRedeemer)
        val viewTreeObserver = redeemer.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(RedeemerLayoutListener(redeemer, this.activity))
    }
}
