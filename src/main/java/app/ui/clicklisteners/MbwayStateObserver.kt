package app.ui.clicklisteners

import formatting.CurrencyFormatter
import androidx.lifecycle.Observer
import com.adyen.checkout.components.GenericComponentState
import com.app.tgtg.model.remote.payment.PaymentType
import payment.EmbeddedPaymentFragment
import extensions.setOnSafeClickListener

class MbwayStateObserver(
    private val fragment: EmbeddedPaymentFragment,
) : Observer<GenericComponentState> {
    override fun onChanged(state: GenericComponentState) {
        if (fragment.view == null) return

        // Besides enabling pay, this updates the title with the total price. It resets the payment
        // before rebinding the click to MbwayPayAction.
        fragment.binding!!.btnPay.isEnabled = state.isValid
        fragment.setPaymentTitle(
            PaymentType.MBWAY.titleResId,
            CurrencyFormatter.format(fragment.getTotalPrice(), 1),
        )
        fragment.resetPayment()
        setOnSafeClickListener(fragment.binding!!.btnPay, MbwayPayAction(fragment, state))
    }
}
