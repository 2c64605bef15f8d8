/*
 * Shows a list of prebuilt OrderSectionView instances instead of inflating new views.
 * getItemViewType maps each section class to a type from 0 to 3 and records its position in
 * companion fields, and onCreateViewHolder uses that recorded position to hand back the existing
 * view. Binding passes the current order to each section and is skipped while order is null.
 */
package app.orderview.support

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.model.remote.Order
import app.ui.order.NotificationReminderCard
import app.ui.order.OrderFooterView
import app.ui.order.OrderSectionView
import app.ui.order.OrderTopView
import app.ui.order.OrderWhatsNextView

class OrderItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<OrderSectionView> = arrayListOf()
    var order: Order? = null

    /** The views of the top section, which shows the countdown and the collected state. */
    val binding: OrderTopView.Binding get() = items.filterIsInstance<OrderTopView>().first().binding

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: ArrayList<OrderSectionView>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = this.items.size

    override fun getItemViewType(position: Int): Int {
        val orderItem = this.items.get(position)
        when (orderItem) {
            is OrderTopView -> {
                firstItemPosition = position
                return 0
            }
            is NotificationReminderCard -> {
                secondItemPosition = position
                return 1
            }
            is OrderWhatsNextView -> {
                thirdItemPosition = position
                return 2
            }
            is OrderFooterView -> {
                fourthItemPosition = position
                return 3
            }
        }
        // Any other OrderSectionView subclass makes this throw.
        throw IllegalArgumentException("Invalid position ${position}")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val order = this.order
        if (order != null) {
            itemHolder.view.bindOrder(order)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            // Relies on getItemViewType having run for this type first. For example, a
            // NotificationReminderCard at position 1 gives type 1 and records position 1, so
            // items[1] is returned here.
            0 -> this.items[firstItemPosition]
            1 -> this.items[secondItemPosition]
            2 -> this.items[thirdItemPosition]
            3 -> this.items[fourthItemPosition]
            else -> null
        }
        // An unknown type leaves view null, so the !! throws.
        return ItemViewHolder(view!!)
    }

    inner class ItemViewHolder(val view: OrderSectionView) : RecyclerView.ViewHolder(view)

    /**
     * These positions live in the companion object, so every adapter instance shares them.
     */
    companion object {
        // Last position seen for each view type, used to pick the view in onCreateViewHolder
        var firstItemPosition = 0
        var secondItemPosition = 1
        var thirdItemPosition = 2
        var fourthItemPosition = 3
    }
}
