// Stand-in for the Adyen MB WAY component (see components/StandInPayments.kt): checks the mobile
// number; nothing is drawn.
package com.adyen.checkout.mbway

import com.adyen.checkout.components.PaymentComponent
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

/** The shopper's MB WAY input: the mobile number. */
data class MBWayInputData(val mobilePhoneNumber: String = "")

/** The MB WAY component. */
class MBWayComponent(paymentMethod: PaymentMethod = PaymentMethod("mbway")) : PaymentComponent<MBWayInputData>(paymentMethod) {
    override fun isValid(input: MBWayInputData): Boolean =
        input.mobilePhoneNumber.filter { it.isDigit() }.length in 9..15
}
