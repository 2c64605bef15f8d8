/*
 * When the dialog is still attached, sends the cancelled order id to the fragment's listener, or
 * else to a matching host activity. It then logs an analytics event and dismisses the dialog. With
 * no dialog, nothing runs, not even the analytics call.
 */
package app.dialogs

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity

class CancelPaymentAction(
    private val fragment: WaitForThirdPartyDialogFragment,
    private val orderId: String?
) :
    () -> Unit {
    override fun invoke() {
        val dialog = fragment.dialog
        if (dialog != null) {
            val listener = fragment.listener
            if (listener != null) {
                listener.onOrderOverviewAction(orderId)
            } else {
                // If there is no listener and the host is neither activity type, no callback runs,
                // but the event is still logged and the dialog dismissed.
                when (val activity = fragment.activity) {
                    is ItemViewActivity -> {
                        activity.onThirdPartyPaymentCancelled(orderId)
                    }
                    is DonationActivity -> {
                        activity.onThirdPartyPaymentCancelled(orderId)
                    }
                }
            }

            EventTrackingManager.logEventWithProperty(
                AnalyticsEvent.ACTION_CANCEL_THIRDPARTY_PAYMENT,
                "Order_Id", (orderId ?: "")
            )

            dialog.dismiss()
        }
    }
}
