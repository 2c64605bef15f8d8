// Stand-in for the Adyen iDEAL component (see components/StandInPayments.kt): the shopper picks a
// bank (issuer); nothing is drawn.
package com.adyen.checkout.ideal

import com.adyen.checkout.components.PaymentComponent
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

/** The shopper's iDEAL input: the chosen bank's id. */
data class IdealInputData(val issuerId: String? = null)

/** The iDEAL component. */
class IdealComponent(paymentMethod: PaymentMethod = PaymentMethod("ideal")) : PaymentComponent<IdealInputData>(paymentMethod) {
    override fun isValid(input: IdealInputData): Boolean = !input.issuerId.isNullOrBlank()
}
