package orderscreen

import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer
import data.Resource
import errors.ApiError

/**
 * Shows an error of the order screen (a failed load, redeem or cancel) once: the progress overlay
 * closes, the slider snaps back and a message names the error.
 */
class OrderEventHandler(private val activity: OrderActivity) : (Resource<Throwable>) -> Unit {

    override fun invoke(event: Resource<Throwable>) {
        val error = event.getContentIfNotHandled() ?: return
        activity.loadingPopup.hide()
        activity.findViewById<OrderRedeemer?>(R.id.orderRedeemer)?.setProgress(0)
        val message = when ((error as? ApiError)?.code) {
            "CANCEL_FAILED_DEADLINE_EXCEEDED" -> R.string.order_error_cancel_deadline_exceeded
            "CANCEL_FAILED_ALREADY_CANCELLED" -> R.string.order_error_cancel_already_cancelled
            "ORDER_NOT_REDEEMABLE" -> R.string.order_error_not_redeemable
            else -> R.string.order_error_generic
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
