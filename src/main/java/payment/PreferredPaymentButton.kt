package payment

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.PaymentType

/** A button that pays with one payment method: "Pay with <method>". */
class PreferredPaymentButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    var paymentType: PaymentType? = null
        private set

    /** Shows [type] and starts its payment through [callback] on a click. */
    fun bind(type: PaymentType, callback: (PaymentType) -> Unit) {
        paymentType = type
        text = context.getString(R.string.checkout_pay_with, context.getString(type.titleResId))
        visibility = VISIBLE
        setOnClickListener { callback(type) }
    }
}
