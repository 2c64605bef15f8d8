package app.ui.clicklisteners

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import payment.EmbeddedPaymentFragment

/**
 * The pay button of MB WAY: pays with the component's state and waits for the app's confirmation;
 * while a payment is under way, a tap asks again how it stands.
 */
class MbwayPayAction(
    private val fragment: EmbeddedPaymentFragment,
    private val state: GenericComponentState,
) : View.OnClickListener, (View) -> Unit {
    override fun onClick(v: View) = invoke(v)

    override fun invoke(v: View) {
        if (fragment.paymentState === state) fragment.refresh() else fragment.pay(state, true)
    }
}
