/*
 * Shows an order card that reflects whether the app may post notifications and, if it may not,
 * offers a way to the system settings. init reads that permission once, inflates the layout and
 * lets setupView fill the image, texts and button. In the disabled case the button opens a
 * non-cancelable dialog. Its positive action is OpenNotificationSettings, and the dialog's display
 * is logged. Child views are looked up through findCachedView, which stores each found view by id.
 */
package app.ui.order

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.dialogs.AppDialogBuilder
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import extensions.setOnSafeClickListener

class NotificationReminderCard(activity: OrderActivity) : OrderSectionView(activity) {
    /**
     * Filled lazily by findCachedView and never cleared, so each id is searched in the view tree
     * at most once after it is found.
     */
    val viewCache = mutableMapOf<Int, View>()

    init {
        // Read only once at construction, so the card keeps this state even if the user changes
        // notification permission while it is shown.
        val isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        View.inflate(activity, R.layout.order_collection_reminder_card, this)
        // Full width and content height, set as RecyclerView layout params for placement in a
        // list.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        setupView(isEnabled)
    }

    /**
     * Only stores the order; nothing on the card is rebuilt from it.
     */
    override fun bindOrder(order: Order) {
        this.order = order
    }

    fun findCachedView(id: Int): View? {
        // An id that is not found returns null and is not cached, so later calls search for it
        // again.
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    fun setupView(isEnabled: Boolean) {
        if (isEnabled) {
            (findCachedView(R.id.image) as ImageView).setImageResource(R.drawable.gfx_notification_icon)
            (findCachedView(R.id.title) as TextView).setText(R.string.order_card_push_enabled_title)
            (findCachedView(R.id.description) as TextView).setText(R.string.order_card_push_enabled_description)
            (findCachedView(R.id.btnPositive) as Button).visibility = View.GONE
        } else {
            (findCachedView(R.id.image) as ImageView).setImageResource(R.drawable.gfx_bell_icon)
            (findCachedView(R.id.title) as TextView).setText(R.string.order_card_push_disabled_title)
            (findCachedView(R.id.description) as TextView).setText(R.string.order_card_push_disabled_description)
            (findCachedView(R.id.btnPositive) as Button).visibility = View.VISIBLE

             (findCachedView(R.id.btnPositive) as Button).apply {
                setOnSafeClickListener(this) {
                    // Requires the card's context to be an Activity, or this cast throws when the
                    // button is clicked.
                    val rootActivity: Activity = this@NotificationReminderCard.context as Activity
                    val dialogBuilder = AppDialogBuilder(rootActivity)

                    dialogBuilder.setTitle(R.string.order_card_push_alert_title)
                    dialogBuilder.setMessage(R.string.order_card_push_alert_description)
                    dialogBuilder.setPositiveButton(R.string.order_card_push_alert_positive_btn)
                    dialogBuilder.setPositiveAction(OpenNotificationSettings(this@NotificationReminderCard))
                    dialogBuilder.setNegativeButton(R.string.order_card_push_alert_negative_btn)

                    // The dialog cannot be dismissed by back or an outside tap, so the user has to
                    // pick one of its two buttons.
                    dialogBuilder.cancelable = false
                    dialogBuilder.show()

                    EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_ORDER_NOTIFICATION_ALERT)
                }
            }

        }
    }
}
