// Stand-in for the Adyen payment method model (see components/StandInPayments.kt).
package com.adyen.checkout.components.model.paymentmethods

/** A payment method the checkout offers: its type ("scheme", "ideal", "mbway", "blik", "googlepay") and name. */
data class PaymentMethod(val type: String? = null, val name: String? = null)
