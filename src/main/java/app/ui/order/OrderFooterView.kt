/*
 * Inflates its layout once in init and wires each button to an action on the activity or its view
 * model; bindOrder then stores the order and shows or hides the buttons and the rating card
 * according to the order's state. The not-collected button reads the stored order, so a tap before
 * bindOrder has run does nothing.
 */
package app.ui.order

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import extensions.setOnSafeClickListener
import kotlinx.coroutines.launch

/**
 * Bottom section of the order screen: the rating card of a collected order, and for an active
 * order the cancel and "not collected" buttons; contact us is always offered.
 */
class OrderFooterView(private val activity: OrderActivity) : OrderSectionView(activity) {

    private val ratingCard: RatingCard
    private val cancelButton: Button
    private val notCollectedButton: Button

    init {
        View.inflate(activity, R.layout.order_footer_view, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ratingCard = findViewById(R.id.ratingCard)
        // The rating card calls this listener after a submit, so the listener gets both the card
        // and the activity.
        ratingCard.listener = ReviewPromptListener(ratingCard, activity)
        cancelButton = findViewById(R.id.btnCancelOrder)
        notCollectedButton = findViewById(R.id.btnNotCollected)
        setOnSafeClickListener(cancelButton) { activity.showCancelOrderDialog() }
        setOnSafeClickListener(notCollectedButton) {
            val order = this.order ?: return@setOnSafeClickListener
            // The suspending call runs in the view model's scope, which belongs to the view model
            // rather than to this view.
            activity.viewModel.viewModelScope.launch { activity.viewModel.setOrderNotCollected(order) }
        }
        setOnSafeClickListener(findViewById(R.id.btnContactUs)) { activity.openContactUs() }
    }

    override fun bindOrder(order: Order) {
        this.order = order
        val active = order.state == OrderState.ACTIVE
        cancelButton.visibility = if (active) View.VISIBLE else View.GONE
        notCollectedButton.visibility = if (active) View.VISIBLE else View.GONE
        // Only a REDEEMED order gets the rating card. The card's order is set only in that case,
        // so a hidden card keeps whatever order it was last given.
        if (order.state == OrderState.REDEEMED) {
            ratingCard.visibility = View.VISIBLE
            ratingCard.order = order
        } else {
            ratingCard.visibility = View.GONE
        }
    }
}
