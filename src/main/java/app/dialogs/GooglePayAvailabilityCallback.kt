/*
 * Handles the Google Pay availability answer for the embedded payment fragment: it may save the
 * payment methods given at construction on the fragment's view model, then hands the yes-or-no
 * result to the consumer.
 */
package app.dialogs

import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.app.tgtg.model.remote.payment.PaymentMethods
import payment.EmbeddedPaymentFragment

class GooglePayAvailabilityCallback(
    val fragment: EmbeddedPaymentFragment,
    val paymentMethods: PaymentMethods,
    val googlePayConsumer: androidx.core.util.Consumer<Any?>
) : ComponentAvailableCallback<GooglePayConfiguration> {
    override fun onAvailabilityResult(
        isAvailable: Boolean,
        paymentMethod: PaymentMethod,
        configuration: GooglePayConfiguration
    ) {
        // Payment methods are stored only when Google Pay is available, but the consumer hears the
        // result either way.
        if (isAvailable) {
            this.fragment.viewModel.selectedPaymentMethods = this.paymentMethods
        }
        // The consumer is typed Any?, so it gets the Boolean boxed rather than as a typed result.
        this.googlePayConsumer.accept(isAvailable)
    }
}
