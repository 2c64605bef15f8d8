/*
 * A click listener that runs the base class click handling first and then submits checkout for the
 * held fragment.
 */
package app.ui.clicklisteners

import android.view.View
import clicks.SafeClickListener
import payment.EmbeddedPaymentFragment

class CheckoutClickListener(
    private val checkout: EmbeddedPaymentFragment,
) : SafeClickListener(null) {
    override fun onClick(v: View) {
        super.onClick(v)
        EmbeddedPaymentFragment.submitCheckout(checkout)
    }
}
