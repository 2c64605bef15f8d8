// Stand-in for the Adyen BLIK component (see components/StandInPayments.kt): checks the six-digit
// code; nothing is drawn.
package com.adyen.checkout.blik

import com.adyen.checkout.components.PaymentComponent
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

/** The shopper's BLIK input: the six-digit code. */
data class BlikInputData(val blikCode: String = "")

/** The BLIK component. */
class BlikComponent(paymentMethod: PaymentMethod = PaymentMethod("blik")) : PaymentComponent<BlikInputData>(paymentMethod) {
    override fun isValid(input: BlikInputData): Boolean = input.blikCode.length == 6 && input.blikCode.all { it.isDigit() }
}
