package orderlist

import com.app.tgtg.model.remote.Order

/** Told when an order of the order history is tapped. */
interface OrderClickListener {
    fun onOrderSelected(order: Order)
}
