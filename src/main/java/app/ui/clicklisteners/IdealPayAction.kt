package app.ui.clicklisteners

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import payment.EmbeddedPaymentFragment

/** The pay button of iDEAL: pays with the component's state and waits for the bank. */
class IdealPayAction(
    private val fragment: EmbeddedPaymentFragment,
    private val state: GenericComponentState,
) : View.OnClickListener, (View) -> Unit {
    override fun onClick(v: View) = invoke(v)

    override fun invoke(v: View) = fragment.pay(state, true)
}
