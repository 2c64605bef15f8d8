/*
 * Inflates its layout once and gathers the views that other parts of the screen change into
 * binding. bindOrder refills them from an order on every bind. It maps the order state to a status
 * string and formats the pickup window in the device's short time format. Once the order is
 * REDEEMED, it swaps the countdown views for the collected mark.
 */
package app.ui.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils2
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import java.text.DateFormat
import java.util.Date

/**
 * Top section of the order screen: the store, the order's state, the pickup window and, once the
 * order is collected, the collected mark.
 */
class OrderTopView(activity: OrderActivity) : OrderSectionView(activity) {

    /** The views of this section that other parts of the order screen change. */
    class Binding(
        val storeName: TextView,
        val statusText: TextView,
        val countdownTitle: TextView,
        val countdownValue: TextView,
        val collectedView: View
    )

    val binding: Binding

    init {
        View.inflate(activity, R.layout.order_top_view, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding = Binding(
            findViewById(R.id.storeName),
            findViewById(R.id.statusText),
            findViewById(R.id.countdownTitle),
            findViewById(R.id.countdownValue),
            findViewById(R.id.collectedView)
        )
    }

    override fun bindOrder(order: Order) {
        this.order = order
        // The store name with its branch is preferred; the plain store name is used only when that
        // is null.
        binding.storeName.text = order.storeNameAndBranch ?: order.storeName
        binding.statusText.setText(
            when (order.state) {
                OrderState.ACTIVE -> R.string.order_state_active
                OrderState.REDEEMED -> R.string.order_state_redeemed
                OrderState.UNREDEEMED -> R.string.order_state_unredeemed
                OrderState.NOT_COLLECTED -> R.string.order_state_not_collected
                OrderState.CANCELLED -> R.string.order_state_cancelled
                // A null state shows the unknown text, so the when expression covers every case.
                null -> R.string.order_state_unknown
            }
        )
        val format = DateFormat.getTimeInstance(DateFormat.SHORT)
        // DateUtils2.toMillis gives 0 for a missing or unreadable time, and the check below relies
        // on that.
        val start = DateUtils2.toMillis(order.pickupInterval.intervalStart)
        val end = DateUtils2.toMillis(order.pickupInterval.intervalEnd)
        // When the start is 0, only the end time shows, e.g. "18:30"; otherwise both times show,
        // e.g. "18:00 - 18:30", with the exact form depending on the locale.
        binding.countdownValue.text = if (start > 0) {
            "${format.format(Date(start))} - ${format.format(Date(end))}"
        } else {
            format.format(Date(end))
        }
        val collected = order.state == OrderState.REDEEMED
        binding.collectedView.visibility = if (collected) View.VISIBLE else View.GONE
        binding.countdownTitle.visibility = if (collected) View.GONE else View.VISIBLE
        binding.countdownValue.visibility = if (collected) View.GONE else View.VISIBLE
        // Full opacity is restored on every bind, undoing any fade that another part of the screen
        // applied to these views.
        binding.countdownTitle.alpha = 1f
        binding.countdownValue.alpha = 1f
    }
}
