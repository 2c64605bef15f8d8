/*
 * On each component state change, it enables the pay button only when the state is valid. It then
 * rebinds the button's click to a pay action built from that latest state.
 */
package app.ui.clicklisteners

import androidx.lifecycle.Observer
import com.adyen.checkout.components.GenericComponentState
import payment.EmbeddedPaymentFragment
import extensions.setOnSafeClickListener

class ComponentStateObserver(
    private val fragment: EmbeddedPaymentFragment,
) : Observer<GenericComponentState> {
    override fun onChanged(state: GenericComponentState) {
        // Returns early once the view is gone, because the binding is read with !! below.
        if (fragment.view == null) return

        fragment.binding!!.btnPay.isEnabled = state.isValid
        setOnSafeClickListener(
            fragment.binding!!.btnPay,
            ComponentPayAction(
                fragment,
                state,
            ),
        )
    }
}
