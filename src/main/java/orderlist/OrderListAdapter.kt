/*
 * Flattens `items` into display rows on every call: each month's header, then that month's orders,
 * then a `Unit` row while loading. The item count, the view type and the binding all call `rows()`
 * again, so each reads the current `items` and `loading` with no cached copy. `showLoading` and
 * `hideLoading` flip the flag and refresh the whole list. Row types map to three layouts, and a
 * tapped order row hands the order to a `ClickHandler` built with this adapter.
 */
package orderlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.order.ClickHandler
import app.util.DateUtils2
import com.app.tgtg.R
import com.app.tgtg.model.remote.MonthlyOrders
import com.app.tgtg.model.remote.Order
import itemlist.ItemWrapper
import java.text.DateFormat
import java.util.Date

/**
 * The order history: each month as a header followed by its orders, and a loading row at the end
 * while the next page loads. A tapped order goes to [listener].
 */
class OrderListAdapter(
    val listener: OrderClickListener,
    var items: ArrayList<ItemWrapper<MonthlyOrders>>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, a single loading row is appended after the last order.
     */
    private var loading = false

    /**
     * One holder for all three row types; the binding looks views up on `itemView` each time.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    // Months and their orders in the order they are shown.
    private fun rows(): List<Any> {
        val rows = mutableListOf<Any>()
        /**
         * A null `items` gives no rows, and a wrapper with a null `item` contributes neither a
         * header nor any orders.
         */
        items.orEmpty().forEach { wrapper ->
            val month = wrapper.item ?: return@forEach
            rows.add(month)
            rows.addAll(month.orders)
        }
        /**
         * `Unit` is the loading marker; `getItemViewType` maps any row that is neither a month nor
         * an order to `TYPE_LOADING`.
         */
        if (loading) rows.add(Unit)
        return rows
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showLoading() {
        loading = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun hideLoading() {
        // Already hidden: returns without redrawing the list.
        if (!loading) return
        loading = false
        notifyDataSetChanged()
    }

    /**
     * For example, 2 months with 3 and 1 orders while loading give 2 + 4 + 1 = 7 rows.
     */
    override fun getItemCount(): Int = rows().size

    override fun getItemViewType(position: Int): Int = when (rows()[position]) {
        is MonthlyOrders -> TYPE_MONTH
        is Order -> TYPE_ORDER
        else -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_MONTH -> R.layout.order_list_month_item
            TYPE_ORDER -> R.layout.order_list_item
            else -> R.layout.order_list_loading_item
        }
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val row = rows()[position]) {
            is MonthlyOrders -> view.findViewById<TextView>(R.id.txtMonth).text = row.month
            is Order -> {
                // Falls back to the plain store name when there is no store name with branch.
                view.findViewById<TextView>(R.id.txtStoreName).text = row.storeNameAndBranch ?: row.storeName
                view.findViewById<TextView>(R.id.txtState).text = row.state?.name
                // A pickup end that converts to 0 ms or less leaves the date blank instead of
                // formatting an epoch date.
                val end = DateUtils2.toMillis(row.pickupInterval.intervalEnd)
                view.findViewById<TextView>(R.id.txtDate).text =
                    if (end > 0) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(end)) else ""
                // The listener is set again on every bind, so a recycled row always carries the
                // order it now shows.
                view.setOnClickListener(ClickHandler(this, 3, row))
            }
        }
    }

    companion object {
        const val TYPE_MONTH = 0
        const val TYPE_ORDER = 1
        const val TYPE_LOADING = 2
    }
}
