/*
 * Clears the view model state and the fragment's payment state when the iDEAL component reports an
 * error.
 */
package app.ui.clicklisteners

import androidx.lifecycle.Observer
import app.analytics.AnalyticsEvent
import app.util.ViewUtils
import com.adyen.checkout.components.ComponentError
import payment.EmbeddedPaymentFragment

class IdealErrorObserver(
    private val fragment: EmbeddedPaymentFragment,
) : Observer<ComponentError> {
    override fun onChanged(e: ComponentError) {
        fragment.viewModel.clearState()
        fragment.paymentState = null
        // Logs the exception and then tracks a purchase error tagged IDEAL with the error message,
        // after both states are reset.
        ViewUtils.logException(e.exception)
        fragment.viewModel.trackEvent(
            AnalyticsEvent.CORE_PURCHASE_ERROR,
            mapOf(
                "Type" to "IDEAL",
                "Message" to e.errorMessage,
            ),
        )
    }
}
