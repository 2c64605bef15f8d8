/*
 * Updates the order screen each time the view model publishes an order. The first state seen
 * becomes the baseline, and a later change sets `RESULT_OK` on the activity. Each update rebuilds
 * or refreshes the list sections. An `ACTIVE` order opens the collect sheet; any other state
 * closes it. The countdown and collection timers live in this observer and are cancelled before
 * new ones start or when the sheet closes. Many activity fields are shared with the activity:
 * `orderState`, `lastState`, `swipeEnabled`, `swipeActive`, `notificationsPending` and
 * `sheetStartY`.
 */
package orderscreen

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.orderview.support.CollectionCountdownTimer
import app.orderview.support.OrderActivityPaddingTask
import app.orderview.support.OrderCountdownTimer
import app.orderview.support.TapToCollectToggleAction
import app.ui.order.NotificationReminderCard
import app.ui.order.OrderFooterView
import app.ui.order.OrderSectionView
import app.ui.order.OrderTopView
import app.ui.order.OrderWhatsNextView
import app.util.DateUtils2
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import extensions.setOnSafeClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Shows each order the view model publishes: the sections of the order list, and the collect
 * sheet of an active order (a countdown until the pickup window opens, then tap to collect).
 */
class OrderObserver(private val activity: OrderActivity) : Observer<Order> {

    private var countdownTimer: OrderCountdownTimer? = null
    private var collectionTimer: CollectionCountdownTimer? = null
    /**
     * The state of the first order received; while it is null, the next order's state becomes the
     * baseline.
     */
    private var firstState: OrderState? = null

    override fun onChanged(value: Order) {
        val order = value
        // A state that changed while the screen is open tells the order list to load again.
        if (firstState == null) {
            firstState = order.state
        } else if (order.state != firstState) {
            activity.setResult(Activity.RESULT_OK)
        }
        // The loading overlay closes on every order, not only the first.
        activity.loadingPopup.hide()
        activity.orderState = order.state
        activity.lastState = order.state?.name
        showSections(order)
        if (order.state == OrderState.ACTIVE) {
            showCollectSheet(order)
        } else {
            closeCollectSheet()
        }
        // Called after the collect sheet is set up, so it reports the `swipeActive` value just
        // chosen.
        activity.trackScreenView(activity.lastState, activity.swipeActive)
    }

    private fun showSections(order: Order) {
        val adapter = activity.listAdapter
        adapter.order = order
        val list = activity.binding.rvOrder
        // The layout manager and adapter are attached only on the first order; later orders reuse
        // them.
        if (list.adapter == null) {
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = adapter
        }
        // An `ACTIVE` order gets top, reminder card, what's next and footer. Any other state gets
        // only top and footer.
        val sections = arrayListOf<OrderSectionView>(OrderTopView(activity))
        if (order.state == OrderState.ACTIVE) {
            sections.add(NotificationReminderCard(activity))
            sections.add(OrderWhatsNextView(activity))
        }
        sections.add(OrderFooterView(activity))
        // The same sections are kept while the state stays; a new state builds them again.
        if (adapter.items.map { it.javaClass } != sections.map { it.javaClass }) {
            adapter.setItems(sections)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    private fun showCollectSheet(order: Order) {
        val sheet = activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
        val button = activity.findViewById<Button>(R.id.tapToCollectBtn)
        // A sheet already showing the order id or the slider is left as it is.
        if (activity.findViewById<RelativeLayout>(R.id.orderInfoView).visibility == View.VISIBLE) {
            return
        }
        activity.findViewById<LinearLayout>(R.id.tapToCollectView).apply {
            alpha = 1f
            visibility = View.VISIBLE
        }
        activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).visibility = View.GONE
        sheet.visibility = View.VISIBLE
        activity.notificationsPending = true

        // Any earlier timers are cancelled first, so two countdowns never drive the same button.
        countdownTimer?.cancel()
        collectionTimer?.cancel()
        // Example: a pickup start at 10:00 seen at 09:30 gives 1,800,000 ms, so the button stays
        // disabled while both timers run. A start already passed makes the value 0 or negative,
        // and tap to collect is enabled at once.
        val untilStart = DateUtils2.toMillis(order.pickupInterval.intervalStart) - System.currentTimeMillis()
        if (untilStart > 0) {
            button.isEnabled = false
            activity.swipeEnabled = false
            countdownTimer = OrderCountdownTimer(untilStart, activity).also { it.start() }
            collectionTimer = CollectionCountdownTimer(untilStart, activity, order).also { it.start() }
        } else {
            button.isEnabled = true
            button.setText(R.string.order_bottom_sheet_collection_tap_to_collect)
            activity.swipeEnabled = true
            setOnSafeClickListener(button, TapToCollectToggleAction(activity))
        }
        // `swipeActive` copies the `swipeEnabled` decision made just above.
        activity.swipeActive = activity.swipeEnabled

        // Once laid out, the sheet peeks with its full height and the list keeps clear of it.
        sheet.post {
            activity.bottomSheetBehavior.isHideable = false
            activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            activity.animateSheetHeight(activity.bottomSheetBehavior.peekHeight, sheet.height)
            activity.sheetStartY = sheet.height
            OrderActivityPaddingTask(activity, 0).run()
        }
    }

    private fun closeCollectSheet() {
        countdownTimer?.cancel()
        collectionTimer?.cancel()
        activity.swipeEnabled = false
        activity.notificationsPending = false
        val sheet = activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
        // A sheet that is showing and peeks above 0 is hidden through the activity's
        // `hideBottomSheet`. Otherwise it is made hideable and hidden immediately.
        if (sheet.visibility == View.VISIBLE && activity.bottomSheetBehavior.peekHeight > 0) {
            activity.hideBottomSheet()
        } else {
            activity.bottomSheetBehavior.isHideable = true
            activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            sheet.visibility = View.GONE
        }
        // Reset before the padding task runs, so the list no longer leaves room for a sheet.
        activity.sheetStartY = 0
        OrderActivityPaddingTask(activity, 0).run()
    }
}
