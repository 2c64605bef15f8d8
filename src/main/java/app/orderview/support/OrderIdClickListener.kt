package app.orderview.support

import android.view.View
import android.widget.TextView
import com.app.tgtg.activities.orderview.OrderActivity

/** A tap on the revealed order id switches between its last four characters and the whole id. */
internal class OrderIdClickListener(
    private val activity: OrderActivity,
    private val orderId: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        val text = view as TextView
        val short = if (orderId.length > 4) orderId.substring(orderId.length - 4) else orderId
        text.text = if (text.text.toString() == short) orderId else short
    }
}
