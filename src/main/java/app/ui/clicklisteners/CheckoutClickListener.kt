package app.ui.clicklisteners

import android.view.View
import clicks.SafeClickListener as BaseClickListener
import payment.EmbeddedPaymentFragment as CheckoutFragment

class CheckoutClickListener(
    private val checkout: CheckoutFragment,
) : BaseClickListener(null) {
    /**
     * Runs the base click handling first, then submits this checkout.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        CheckoutFragment.submitCheckout(checkout)
    }
}
