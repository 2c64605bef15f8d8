// Stand-in for the Adyen card component (see components/StandInPayments.kt): checks the card input
// (Luhn number, a future MM/YY expiry, a 3-4 digit code) and draws nothing.
package com.adyen.checkout.card

import com.adyen.checkout.components.PaymentComponent
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import java.time.YearMonth

/** The shopper's card input. */
data class CardInputData(val cardNumber: String = "", val expiryDate: String = "", val securityCode: String = "")

/** The card component. */
class CardComponent(paymentMethod: PaymentMethod = PaymentMethod("scheme")) : PaymentComponent<CardInputData>(paymentMethod) {
    override fun isValid(input: CardInputData): Boolean {
        val digits = input.cardNumber.filter { !it.isWhitespace() }
        if (digits.length !in 12..19 || !digits.all { it.isDigit() } || !luhn(digits)) return false
        val parts = input.expiryDate.split("/")
        val month = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return false
        val year = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return false
        if (month !in 1..12) return false
        if (YearMonth.of(2000 + year % 100, month).isBefore(YearMonth.now())) return false
        return input.securityCode.length in 3..4 && input.securityCode.all { it.isDigit() }
    }

    private fun luhn(number: String): Boolean {
        var sum = 0
        number.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }
}
