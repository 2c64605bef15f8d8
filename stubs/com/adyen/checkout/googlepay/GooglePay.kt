// Stand-in for the Adyen Google Pay component (see components/StandInPayments.kt); the real one needs
// play-services-wallet, which is not served. Google Pay is reported unavailable unless a test's own
// call sets [GooglePayConfiguration.available]; its payment sheet is not shown: starting it gives a
// payload at once.
package com.adyen.checkout.googlepay

import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.PaymentComponent
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

/** Google Pay's settings: the merchant account and the amount. */
class GooglePayConfiguration(val merchantAccount: String? = null, val amountMinorUnits: Long = 0, val currency: String? = null) {
    companion object {
        /** Whether Google Pay is available here (a device without Google Pay by default). */
        @JvmStatic
        @Volatile
        var available: Boolean = false
    }
}

/** The Google Pay component. */
class GooglePayComponent(paymentMethod: PaymentMethod = PaymentMethod("googlepay")) : PaymentComponent<Unit>(paymentMethod) {
    override fun isValid(input: Unit): Boolean = true

    /** Shows the payment sheet; the stand-in confirms it at once. */
    fun startGooglePayScreen() = inputDataChanged(Unit)

    companion object {
        /** Tells [callback] whether Google Pay can be used. */
        @JvmStatic
        fun isAvailable(paymentMethod: PaymentMethod, configuration: GooglePayConfiguration, callback: ComponentAvailableCallback<GooglePayConfiguration>) {
            callback.onAvailabilityResult(GooglePayConfiguration.available, paymentMethod, configuration)
        }
    }
}
