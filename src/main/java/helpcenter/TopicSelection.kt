package helpcenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel.HelpCenterTopic

/** A help-centre topic as the topic list shows it: its icon, label and toolbar title. */
enum class TopicSelection(
    @DrawableRes private val icon: Int,
    @StringRes private val title: Int,
    @StringRes val toolbarTitle: Int,
) {
    ORDER(R.drawable.helpcenter_topic_order, R.string.helpdesk_topic_order, R.string.helpdesk_topic_order_toolbar),
    DELIVERY(R.drawable.helpcenter_topic_delivery, R.string.helpdesk_topic_delivery, R.string.helpdesk_topic_delivery_toolbar),
    PAYMENT(R.drawable.helpcenter_topic_payment, R.string.helpdesk_topic_payment, R.string.helpdesk_topic_payment_toolbar);

    @DrawableRes
    fun getIcon(): Int = icon

    @StringRes
    fun getTitle(): Int = title

    /** The choice the view model gets when this topic is tapped. */
    fun toHelpCenterTopic(): HelpCenterTopic = when (this) {
        ORDER -> HelpCenterTopic.OrderTopic()
        DELIVERY -> HelpCenterTopic.DeliveryTopic()
        PAYMENT -> HelpCenterTopic.PaymentTopic()
    }
}
