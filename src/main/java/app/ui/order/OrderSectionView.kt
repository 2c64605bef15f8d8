/*
 * Base view for one order-screen section, holding the order that subclasses store when bindOrder
 * runs.
 */
package app.ui.order

import android.widget.LinearLayout
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order

public abstract class OrderSectionView(activity: OrderActivity) : LinearLayout(activity, null) {

    var order: Order? = null

    abstract fun bindOrder(order: Order)

}
