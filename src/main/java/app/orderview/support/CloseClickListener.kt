package app.orderview.support

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer

/**
 * Close button of the revealed order id: the order id and the slider hide, and the collect sheet
 * shows its tap-to-collect button again.
 */
internal class CloseClickListener(private val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.findViewById<RelativeLayout>(R.id.orderInfoView).visibility = View.GONE
        activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).apply {
            setProgress(0)
            visibility = View.GONE
        }
        activity.findViewById<LinearLayout>(R.id.tapToCollectView).apply {
            alpha = 1f
            visibility = View.VISIBLE
        }
    }
}
